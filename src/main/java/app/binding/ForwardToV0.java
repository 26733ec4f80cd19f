/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirty for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToV0 implements Function1 {
   public final String value;

   public ForwardToV0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirty(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
