package app.layout;

/**
 * These are public non-final statics, so any code can reassign them.
 */
public abstract class IconIds {
   public static int iconOne = 2131231509;
   public static int iconTwo = 2131231510;
   public static int iconThree = 2131231511;
   public static int iconFour = 2131231512;
   public static int iconFive = 2131231513;
}
