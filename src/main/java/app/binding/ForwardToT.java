/*
 * Binds an EnhancementSpec rather than a string. Each invoke casts its argument to a member entry
 * and returns StringRequestFactory.entryTwo for the spec and that entry.
 */
package app.binding;

import enhancement.EnhancementSpec;

import functions.Function1;

public class ForwardToT implements Function1 {
   public final EnhancementSpec spec;

   public ForwardToT(EnhancementSpec spec) {
      this.spec = spec;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwo(this.spec, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
