/*
 * Binds a ConfigFactory and one of its elements. Each invoke passes both, with the argument left
 * uncast, to ConfigFactory.applyElement and returns its result.
 */
package app.binding;

import functions.Function1;

public class ForwardToFC implements Function1 {
   public final ConfigFactory factory;
   public final ConfigFactory.Element element;

   public ForwardToFC(ConfigFactory factory, ConfigFactory.Element element) {
      this.factory = factory;
      this.element = element;
   }

   @Override
   public Object invoke(Object item) {
      return ConfigFactory.applyElement(this.factory, this.element, item);
   }
}
