/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFifteen for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToG0 implements Function1 {
   public final String value;

   public ForwardToG0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFifteen(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
