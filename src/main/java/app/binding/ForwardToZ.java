/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryEight for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToZ implements Function1 {
   public final String value;

   public ForwardToZ(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryEight(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
