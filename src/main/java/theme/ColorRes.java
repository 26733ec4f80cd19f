/*
 * Re-exports R colour ids under plain constant names so table and popup code can refer to them
 * from this package.
 */
package theme;

import com.melretra.qeubee.mobile.R;

/** Colours of the tables and popups. */
public abstract class ColorRes {
    /**
     * Each constant equals the R.color id of the same name, so renaming a colour resource breaks
     * the matching line here.
     */
    public static final int dividerColor = R.color.dividerColor;
    public static final int fallTextColor = R.color.fallTextColor;
    public static final int gridLineColor = R.color.gridLineColor;
    public static final int overlayMask = R.color.overlayMask;
    public static final int riseTextColor = R.color.riseTextColor;
    public static final int rowTitleTextColor = R.color.rowTitleTextColor;
    public static final int secondaryTextColor = R.color.secondaryTextColor;
    public static final int selectedText = R.color.selectedText;
    public static final int tabTextColor = R.color.tabTextColor;
    public static final int titleTextColor = R.color.titleTextColor;
    public static final int TOOLTIP_LABEL_PRICE = R.color.TOOLTIP_LABEL_PRICE;
    public static final int unselectedText = R.color.unselectedText;
}
