/*
 * Each constant copies the R.color id of the same name: rise and fall text colours and two
 * leader-fund colours.
 */
package colors;

import com.melretra.qeubee.mobile.R;

/** Colours of rise/fall texts and sector leaders. */
public abstract class ColorRes {
    public static final int FALL_TEXT = R.color.FALL_TEXT;
    public static final int leader_fund_detail = R.color.leader_fund_detail;
    public static final int leader_fund_font = R.color.leader_fund_font;
    public static final int RISE_TEXT = R.color.RISE_TEXT;
}
