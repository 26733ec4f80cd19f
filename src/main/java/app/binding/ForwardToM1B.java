/*
 * Binds an OwnerDescriptor. Each invoke casts its argument to PauseReason and returns
 * DescriptorMapper.describeWithOwner for that owner and reason.
 */
package app.binding;

import descriptors.OwnerDescriptor;
import descriptors.PauseReason;

import functions.Function1;

public class ForwardToM1B implements Function1 {
   public final OwnerDescriptor owner;

   public ForwardToM1B(OwnerDescriptor owner) {
      this.owner = owner;
   }

   @Override
   public Object invoke(Object item) {
      return DescriptorMapper.describeWithOwner(this.owner, (PauseReason)item);
   }
}
