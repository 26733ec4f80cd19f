/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFortyThree for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToI0Upper implements Function1 {
   public final String value;

   public ForwardToI0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFortyThree(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
