/*
 * Shared singleton that casts each argument to l2_2 and returns MoreShareAdapter.from's result.
 */
package convert;

import hp.l_2;

import tr.l2_2;

public class ElementConverter implements l_2 {
  public static final ElementConverter INSTANCE = new ElementConverter();

  @Override
  public Object invoke(Object e) {
    return MoreShareAdapter.from((l2_2) e);
  }
}
