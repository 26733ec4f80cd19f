/*
 * Decides whether a share image can be built within memory: it caps a budget from available
 * memory, estimates the peak bytes of the bitmaps involved, and names the first limit the image
 * breaks. The arithmetic saturates at Long.MAX_VALUE, so huge sizes compare as too large instead
 * of wrapping negative.
 */
package com.melretra.qeubee.mobile.tool;

import kotlin.ranges.RangesKt;

public final class MemoryBudgetCalculator {
   public static final MemoryBudgetCalculator INSTANCE = new MemoryBudgetCalculator();

   // 60% of the available memory, capped at 160 MiB
   public final long memoryBudget(long availableMemoryBytes) {
      // Zero or negative memory gives a zero budget. For 100 MiB the result is 60 MiB; for 300 MiB
      // the 180 MiB product is cut to the cap.
      if (availableMemoryBytes <= 0L) {
         return 0L;
      } else {
         return Math.min(167772160L, this.saturatedMultiply(availableMemoryBytes, 60L) / 100L);
      }
   }

   public final ShareImageSizeAssessment evaluate(int sourceWidth, int sourceHeight, long encodedBytes, int watermarkTextWidth, int watermarkTextHeight, int chartTopMargin, int qrTextWidth, int qrTextHeight, int maxWidth, int maxHeight, long availableMemoryBytes) {
      long peakBudget = this.memoryBudget(availableMemoryBytes);
      // Non-positive source sizes skip all estimates and return a rejection with the peak at
      // Long.MAX_VALUE and zero sizes.
      if (sourceWidth > 0 && sourceHeight > 0) {
         long height = (long)sourceHeight;
         // Height grows by watermarkTextWidth, a negative width counting as zero; the sum is
         // clamped to Integer.MAX_VALUE only for the layout call, while the unclamped value is
         // checked below.
         long finalHeight = this.saturatedAdd(height, (long)RangesKt.coerceAtLeast(watermarkTextWidth, 0));
         ShareImagePosterGeometry geometry = ImageLayoutCalculator.INSTANCE.computeLayout(sourceWidth, (int)RangesKt.coerceAtMost(finalHeight, 2147483647L), watermarkTextHeight, chartTopMargin);
         long sourceBytes = this.bitmapBytes((long)sourceWidth, height);
         long posterBytes = this.bitmapBytes((long)geometry.getWidth(), (long)geometry.getHeight());
         long decodePeak = this.bitmapBytes((long)watermarkTextHeight, (long)chartTopMargin);
         long qrBytes = this.bitmapBytes((long)qrTextWidth, (long)qrTextHeight);
         // Encoded bytes, with negatives counted as zero, and the four bitmap sizes are added with
         // saturation.
         long estimatedPeak = this.saturatedSum(RangesKt.coerceAtLeast(encodedBytes, 0L), sourceBytes, posterBytes, decodePeak, qrBytes);
         ShareImageReason reason;
         // Checks run in this order and only the first failure is reported: non-positive limits,
         // source over the limits, final size over the limits or int range, then peak over budget.
         if (maxWidth > 0 && maxHeight > 0) {
            if (sourceWidth <= maxWidth && sourceHeight <= maxHeight) {
               if (finalHeight > 2147483647L || geometry.getWidth() > maxWidth || geometry.getHeight() > maxHeight) {
                  reason = ShareImageReason.FINAL_DIMENSION;
               } else if (estimatedPeak > peakBudget) {
                  reason = ShareImageReason.PEAK_MEMORY;
               } else {
                  reason = null;
               }
            } else {
               reason = ShareImageReason.SOURCE_DIMENSION;
            }
         } else {
            reason = ShareImageReason.INVALID_DIMENSION;
         }

         boolean rejected;
         if (reason == null) {
            rejected = false;
         } else {
            rejected = true;
         }

         return new ShareImageSizeAssessment(rejected, estimatedPeak, peakBudget, availableMemoryBytes, reason, sourceBytes, posterBytes, decodePeak, qrBytes, geometry.getWidth(), geometry.getHeight());
      } else {
         return new ShareImageSizeAssessment(true, Long.MAX_VALUE, peakBudget, availableMemoryBytes, ShareImageReason.INVALID_DIMENSION, 0L, 0L, 0L, 0L, 0, 0);
      }
   }

   // 4 bytes per pixel
   public final long bitmapBytes(long width, long height) {
      // A 1080 by 1920 bitmap gives 8294400 bytes; a non-positive side gives 0.
      return this.saturatedMultiply(this.saturatedMultiply(width, height), 4L);
   }

   public final long availableMemory() {
      Runtime runtime = Runtime.getRuntime();
      long totalMemory = runtime.totalMemory();
      long freeMemory = runtime.freeMemory();
      // Maximum heap minus the heap in use, never below zero.
      return RangesKt.coerceAtLeast(runtime.maxMemory() - (totalMemory - freeMemory), 0L);
   }

   public final long saturatedAdd(long left, long right) {
      // Returns Long.MAX_VALUE when the sum would pass it.
      if (right > Long.MAX_VALUE - left) {
         return Long.MAX_VALUE;
      } else {
         return left + right;
      }
   }

   public final long saturatedMultiply(long left, long right) {
      // Any zero or negative operand yields 0, and dividing first detects overflow without
      // computing the product.
      if (left > 0L && right > 0L) {
         if (left > Long.MAX_VALUE / right) {
            return Long.MAX_VALUE;
         } else {
            return left * right;
         }
      } else {
         return 0L;
      }
   }

   public final long saturatedSum(long... values) {
      long result = 0L;

      for (int index = 0; index < values.length; ++index) {
         long value = values[index];
         // The first value that would push the total past Long.MAX_VALUE ends the loop with
         // Long.MAX_VALUE.
         if (value > Long.MAX_VALUE - result) {
            return Long.MAX_VALUE;
         }

         result += value;
      }

      return result;
   }
}
