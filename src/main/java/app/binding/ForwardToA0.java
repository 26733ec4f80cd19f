/*
 * Binds one string; each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryNine for both.
 */
package app.binding;

import functions.Function1;

public class ForwardToA0 implements Function1 {
   public final String value;

   public ForwardToA0(String value) {
      this.value = value;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryNine(this.value, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
