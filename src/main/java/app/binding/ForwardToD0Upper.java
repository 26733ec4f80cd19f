/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtyEight for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToD0Upper implements Function1 {
   public final String value;

   public ForwardToD0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtyEight(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
