/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTen for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToB0 implements Function1 {
   public final String value;

   public ForwardToB0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTen(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
