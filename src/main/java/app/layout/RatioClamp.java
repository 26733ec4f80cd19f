/*
 * normalizeRatio only delegates to clampRatio, so both always return the same result: one of the
 * two bound constants, or the argument itself.
 */
package app.layout;

import android.util.Rational;

// Keeps aspect ratios within [100/239, 239/100].
public abstract class RatioClamp {
   public static final Rational MAX_RATIO = new Rational(0xef, 100);
   public static final Rational MIN_RATIO = new Rational(100, 0xef);

   /**
    * For example, 3/1 is above 239/100 and yields MAX_RATIO, 1/3 yields MIN_RATIO, and 16/9 comes
    * back as the same object.
    */
   public static final Rational clampRatio(Rational ratio) {
      if(ratio.compareTo(MAX_RATIO) > 0) {
         return MAX_RATIO;
      }
      return ratio.compareTo(MIN_RATIO) < 0 ? MIN_RATIO : ratio;
   }

   public static final Rational normalizeRatio(Rational ratio) {
      return clampRatio(ratio);
   }
}
