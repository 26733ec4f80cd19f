/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwentyThree for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToO0 implements Function1 {
   public final String value;

   public ForwardToO0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwentyThree(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
