/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entrySeven for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToY implements Function1 {
   public final String value;

   public ForwardToY(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entrySeven(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
