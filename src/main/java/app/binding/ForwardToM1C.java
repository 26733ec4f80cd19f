/*
 * A stateless shared instance that casts its argument to PauseReason and returns
 * DescriptorMapper.summarize of it.
 */
package app.binding;

import descriptors.PauseReason;

import functions.Function1;

public class ForwardToM1C implements Function1 {
   public static final ForwardToM1C INSTANCE = new ForwardToM1C();

   @Override
   public Object invoke(Object item) {
      return DescriptorMapper.summarize((PauseReason)item);
   }
}
