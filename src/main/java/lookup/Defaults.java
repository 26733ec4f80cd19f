/*
 * Holds one shared br.c_2 key, taken from o_2.a_2.T at class initialization.
 */
package lookup;

import up.o_2;

public abstract class Defaults {
  public static final br.c_2 defaultKey = o_2.a_2.T;

  public static final br.c_2 getDefaultKey() {
    return defaultKey;
  }
}
