/*
 * An immutable value of four ints: left, top, width and height. Equality, hashing and text form
 * all use the four values in that order.
 */
package app.calendar;

public final class CalendarPopupPlacement {
   public final int height;
   public final int left;
   public final int top;
   public final int width;

   /**
    * Arguments come in the order left, top, width, height, which differs from the field
    * declaration order. Nothing is checked, so zero or negative sizes are kept as given.
    */
   public CalendarPopupPlacement(int left, int top, int width, int height) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getLeft() {
      return this.left;
   }

   public final int getTop() {
      return this.top;
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      if(!(other instanceof CalendarPopupPlacement)) {
         return false;
      }
      CalendarPopupPlacement placement = (CalendarPopupPlacement)other;
      // Values are compared left, top, width, height, stopping at the first difference. Two
      // distinct instances with the same four values are equal.
      if(this.left != placement.left) {
         return false;
      }
      if(this.top != placement.top) {
         return false;
      }
      if(this.width != placement.width) {
         return false;
      }
      return this.height == placement.height;
   }

   @Override
   public int hashCode() {
      // Folds the values with the multiplier 31 in the same order as equals, so equal placements
      // hash alike. For example, height 1 with the rest zero gives 1, while width 1 alone gives
      // 31; large values overflow and wrap silently.
      return ((Integer.hashCode(this.left) * 31 + Integer.hashCode(this.top)) * 31 + Integer.hashCode(this.width)) * 31 + Integer.hashCode(this.height);
   }

   @Override
   public String toString() {
      return "CalendarPopupPlacement(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
   }
}
