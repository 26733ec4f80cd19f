/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThree for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToU implements Function1 {
   public final String value;

   public ForwardToU(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThree(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
