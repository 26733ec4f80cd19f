/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirteen for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToE0 implements Function1 {
   public final String value;

   public ForwardToE0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirteen(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
