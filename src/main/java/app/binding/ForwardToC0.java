/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryEleven for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToC0 implements Function1 {
   public final String value;

   public ForwardToC0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryEleven(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
