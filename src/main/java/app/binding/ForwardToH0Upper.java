/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFortyTwo for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToH0Upper implements Function1 {
   public final String value;

   public ForwardToH0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFortyTwo(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
