/*
 * Read-only interface exposing a JsonElement and its zs.b_2 metadata.
 */
package json;

import kotlinx.serialization.json.JsonElement;

public interface JsonContainer extends xs.e_2, xs.c_2 {
  zs.b_2 getMetadata();

  JsonElement getElement();
}
