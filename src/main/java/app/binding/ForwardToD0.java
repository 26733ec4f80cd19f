/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwelve for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToD0 implements Function1 {
   public final String value;

   public ForwardToD0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwelve(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
