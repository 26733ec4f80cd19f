/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwentySix for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToR0 implements Function1 {
   public final String value;

   public ForwardToR0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwentySix(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
