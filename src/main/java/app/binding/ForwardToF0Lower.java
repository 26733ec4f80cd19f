/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFourteen for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToF0Lower implements Function1 {
   public final String value;

   public ForwardToF0Lower(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFourteen(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
