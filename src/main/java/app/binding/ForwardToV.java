/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryFour for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToV implements Function1 {
   public final String value;

   public ForwardToV(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryFour(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
