/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtyThree for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToY0 implements Function1 {
   public final String value;

   public ForwardToY0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtyThree(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
