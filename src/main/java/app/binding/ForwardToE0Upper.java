/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtyNine for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToE0Upper implements Function1 {
   public final String value;

   public ForwardToE0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtyNine(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
