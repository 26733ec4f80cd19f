/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwentyFour for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToP0 implements Function1 {
   public final String value;

   public ForwardToP0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwentyFour(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
