/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entrySix for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToX implements Function1 {
   public final String value;

   public ForwardToX(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entrySix(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
