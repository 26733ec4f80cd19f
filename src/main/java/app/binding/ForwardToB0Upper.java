/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtySix for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToB0Upper implements Function1 {
   public final String value;

   public ForwardToB0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtySix(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
