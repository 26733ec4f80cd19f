/*
 * Binds a ConfigFactory and a CurveSource. Each invoke casts its argument to ConfigFactory.Element
 * and returns ConfigFactory.applyWithSource for all three; any other argument type throws
 * ClassCastException.
 */
package app.binding;

import functions.Function1;

import model.CurveSource;

public class ForwardToFG implements Function1 {
   public final ConfigFactory factory;
   public final CurveSource source;

   public ForwardToFG(ConfigFactory factory, CurveSource source) {
      this.factory = factory;
      this.source = source;
   }

   @Override
   public Object invoke(Object item) {
      return ConfigFactory.applyWithSource(this.factory, this.source, (ConfigFactory.Element)item);
   }
}
