/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entrySeventeen for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToI0 implements Function1 {
   public final String value;

   public ForwardToI0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entrySeventeen(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
