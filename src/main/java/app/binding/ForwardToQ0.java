/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwentyFive for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToQ0 implements Function1 {
   public final String value;

   public ForwardToQ0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwentyFive(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
