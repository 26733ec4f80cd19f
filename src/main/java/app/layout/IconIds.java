package app.layout;

import com.melretra.qeubee.mobile.R;

/**
 * These are public non-final statics, so any code can reassign them.
 */
public abstract class IconIds {
   public static int iconOne = 2131231509;
   public static int iconTwo = 2131231510;
   public static int iconThree = 2131231511;
   public static int iconFour = 2131231512;
   public static int iconFive = 2131231513;

   /**
    * Unlike the numeric fields above, these are final: each is the R field of the resource the
    * code reads by this name.
    */
   public static final int closeBackground = R.drawable.close_background;
   public static final int pause = R.drawable.pause;
   public static final int play = R.drawable.play;
   public static final int seekBack = R.drawable.seek_back;
   public static final int seekForward = R.drawable.seek_forward;
}
