/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwentyNine for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToU0 implements Function1 {
   public final String value;

   public ForwardToU0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwentyNine(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
