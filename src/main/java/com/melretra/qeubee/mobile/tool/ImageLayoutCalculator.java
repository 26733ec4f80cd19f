/*
 * Scales a source image to a width derived from chartTopMargin and returns the resulting poster
 * geometry.
 */
package com.melretra.qeubee.mobile.tool;

public final class ImageLayoutCalculator {
   public static final ImageLayoutCalculator INSTANCE = new ImageLayoutCalculator();

   /**
    * The sum minus the padding, truncated toward zero by the int cast.
    */
   public final int computeOffset(float chartHeight, float qrHeight, float qrPadding) {
      return (int)(chartHeight + qrHeight - qrPadding);
   }

   public final ShareImagePosterGeometry computeLayout(int sourceWidth, int sourceHeight, int chartTopMargin, int qrTextWidth) {
      // Any non-positive argument gives the EMPTY geometry. Otherwise width is chartTopMargin
      // times 352/372: with 372 and a 1000 by 2000 source, dpUnit is 1, width 352, height 704, and
      // the offset is qrTextWidth plus 704 minus 50.
      if (sourceWidth > 0 && sourceHeight > 0 && chartTopMargin > 0 && qrTextWidth > 0) {
         float base = (float)chartTopMargin;
         float dpUnit = base / 372.0F;
         float width = base - 20.0F * dpUnit;
         // keep the source aspect ratio at the scaled width
         float height = (float)sourceHeight * width / (float)sourceWidth;
         return new ShareImagePosterGeometry(chartTopMargin, this.computeOffset((float)qrTextWidth, height, 50.0F * dpUnit), width, height, dpUnit);
      } else {
         return ShareImagePosterGeometry.Companion.getEMPTY();
      }
   }
}
