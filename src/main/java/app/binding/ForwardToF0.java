/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryForty for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToF0 implements Function1 {
   public final String value;

   public ForwardToF0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryForty(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
