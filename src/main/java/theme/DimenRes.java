/*
 * Re-exports three R dimension ids under plain names for the profile tab layout.
 */
package theme;

import com.melretra.qeubee.mobile.R;

/** Dimensions of the profile tabs. */
public abstract class DimenRes {
    public static final int horizontalPadding = R.dimen.horizontalPadding;
    public static final int tabMargin = R.dimen.tabMargin;
    public static final int textSize = R.dimen.textSize;
}
