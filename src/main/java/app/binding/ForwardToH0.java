/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entrySixteen for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToH0 implements Function1 {
   public final String value;

   public ForwardToH0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entrySixteen(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
