package app.resources;

import com.melretra.qeubee.mobile.R;

/** Resource identifiers, each named after its hexadecimal value. */
public abstract class ResourceIdsMinor {
  /**
   * 0x7f090000 is 2131296256, and adding 2 gives 2131296258.
   */
  public static int res_7f090002 = 2131296258;
  public static int res_7f090007 = 2131296263;
  public static int res_7f09000a = 2131296266;
  public static int res_7f09000e = 2131296270;

  /**
   * Unlike the numeric fields above, these are final: each is the R field of the resource the
   * code reads by this name.
   */
  public static final int bold = R.font.bold;
  public static final int contentFont = R.font.content_font;
  public static final int posterFont = R.font.poster_font;
  public static final int qbFont = R.font.qb_font;
  public static final int regular = R.font.regular;
  public static final int semiBold = R.font.semi_bold;
}
