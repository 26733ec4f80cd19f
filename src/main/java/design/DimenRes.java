/*
 * Re-exports three tab dimension resource ids of R as constants. They hold ids, not pixel sizes.
 */
package design;

import com.melretra.qeubee.mobile.R;

/** Tab text size and spacing. */
public abstract class DimenRes {
    public static final int tabHorizontalPadding = R.dimen.tabHorizontalPadding;
    public static final int tabSpacing = R.dimen.tabSpacing;
    public static final int tabTextSize = R.dimen.tabTextSize;
}
