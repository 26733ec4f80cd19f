/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtyOne for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToW0 implements Function1 {
   public final String value;

   public ForwardToW0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtyOne(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
