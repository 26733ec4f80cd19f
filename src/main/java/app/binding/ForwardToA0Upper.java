/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtyFive for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToA0Upper implements Function1 {
   public final String value;

   public ForwardToA0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtyFive(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
