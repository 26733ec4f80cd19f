/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryOne for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToS implements Function1 {
   public final String value;

   public ForwardToS(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryOne(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
