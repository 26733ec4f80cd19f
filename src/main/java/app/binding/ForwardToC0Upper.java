/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtySeven for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToC0Upper implements Function1 {
   public final String value;

   public ForwardToC0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtySeven(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
