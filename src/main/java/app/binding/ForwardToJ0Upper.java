/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFortyFour for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToJ0Upper implements Function1 {
   public final String value;

   public ForwardToJ0Upper(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFortyFour(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
