/*
 * Runtime-retained annotation whose single attribute is an array of names.
 */
package json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LookupNames {
  String[]  names();
}
