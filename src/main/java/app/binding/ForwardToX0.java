/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtyTwo for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToX0 implements Function1 {
   public final String value;

   public ForwardToX0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtyTwo(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
