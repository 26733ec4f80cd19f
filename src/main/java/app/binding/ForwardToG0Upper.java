/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFortyOne for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToG0Upper implements Function1 {
   public final String value;

   public ForwardToG0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFortyOne(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
