/*
 * Binds two strings in order. Each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwentyTwo for first, second and that entry.
 */
package app.binding;

import functions.Function1;

public class ForwardToN0 implements Function1 {
   public final String first;
   public final String second;

   public ForwardToN0(String first, String second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwentyTwo(this.first, this.second, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
