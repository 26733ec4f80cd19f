/*
 * Flags byte counts above 25165824, which is 24 MiB; a count exactly equal to it is not oversized.
 */
package com.melretra.qeubee.mobile.tool;

public final class LargeBitmapChecker {
   public static final LargeBitmapChecker INSTANCE = new LargeBitmapChecker();

   public final boolean isOversized(int sizeInByte) {
      boolean oversized;
      if (sizeInByte > 25165824) {
         oversized = true;
      } else {
         oversized = false;
      }

      return oversized;
   }
}
