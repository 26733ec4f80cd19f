/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryThirtyFour for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToZ0 implements Function1 {
   public final String value;

   public ForwardToZ0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryThirtyFour(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
