/*
 * A stateless shared instance that casts its argument to PauseReason and returns
 * DescriptorMapper.describe of it.
 */
package app.binding;

import descriptors.PauseReason;

import functions.Function1;

public class ForwardToM1A implements Function1 {
   public static final ForwardToM1A INSTANCE = new ForwardToM1A();

   @Override
   public Object invoke(Object item) {
      return DescriptorMapper.describe((PauseReason)item);
   }
}
