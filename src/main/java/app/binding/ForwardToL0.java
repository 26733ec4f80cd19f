/*
 * Binds two strings in order. Each invoke casts its argument to a member entry and returns
 * StringRequestFactory.entryTwenty for first, second and that entry.
 */
package app.binding;

import functions.Function1;

public class ForwardToL0 implements Function1 {
   public final String first;
   public final String second;

   public ForwardToL0(String first, String second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public Object invoke(Object item) {
      return StringRequestFactory.entryTwenty(this.first, this.second, (SignatureTable.ClassEntry.MemberEntry)item);
   }
}
