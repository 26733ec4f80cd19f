/*
 * Re-exports the two tab text colour resource ids of R as plain constants.
 */
package design;

import com.melretra.qeubee.mobile.R;

/** Tab text colours. */
public abstract class ColorRes {
    public static final int tabSelectedText = R.color.tabSelectedText;
    public static final int tabUnselectedText = R.color.tabUnselectedText;
}
