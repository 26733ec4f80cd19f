/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFive for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToW implements Function1 {
   public final String value;

   public ForwardToW(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFive(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
