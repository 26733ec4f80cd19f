/*
 * A zero-argument call that holds a list and a ConfigFactory. Every invoke runs
 * ConfigFactory.buildFromList on them again and returns the result.
 */
package app.binding;

import functions.Function0;

import java.util.List;

public class ForwardToFD implements Function0 {
   public final List items;
   public final ConfigFactory factory;

   public ForwardToFD(List items, ConfigFactory factory) {
      this.items = items;
      this.factory = factory;
   }

   @Override
   public Object invoke() {
      return ConfigFactory.buildFromList(this.items, this.factory);
   }
}
