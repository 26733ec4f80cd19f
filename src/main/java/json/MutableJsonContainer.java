/*
 * Interface letting callers replace a held JsonElement and read its metadata.
 */
package json;

import kotlinx.serialization.json.JsonElement;

public interface MutableJsonContainer extends xs.f_2, xs.d_2 {
  void setElement(JsonElement element);

  zs.b_2 getMetadata();
}
