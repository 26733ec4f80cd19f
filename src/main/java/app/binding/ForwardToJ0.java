/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryEighteen for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToJ0 implements Function1 {
   public final String value;

   public ForwardToJ0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryEighteen(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
