/*
 * A zero-argument call that captures a ConfigFactory, a list and an index. Each invoke passes all
 * three to ConfigFactory.buildAt, so the index is fixed when the object is built.
 */
package app.binding;

import functions.Function0;

import java.util.List;

public class ForwardToFE implements Function0 {
   public final ConfigFactory factory;
   public final List items;
   public final int index;

   public ForwardToFE(ConfigFactory factory, List items, int index) {
      this.factory = factory;
      this.items = items;
      this.index = index;
   }

   @Override
   public Object invoke() {
      return ConfigFactory.buildAt(this.factory, this.items, this.index);
   }
}
