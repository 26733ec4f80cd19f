/*
 * Holds the table colours as static int constants, each copied from its generated R.color id, so
 * other code can name a colour through this abstract holder class.
 */
package app.theme;

import com.melretra.qeubee.mobile.R;

/** Colours of the tables. */
public abstract class ColorRes {
    public static final int columnTitleColor = R.color.columnTitleColor;
    /**
     * divider and dividerColor copy two different resources, so changing the colour of one leaves
     * the other as it is.
     */
    public static final int divider = R.color.divider;
    public static final int dividerColor = R.color.dividerColor;
    public static final int quoteAsk = R.color.quoteAsk;
    public static final int quoteBid = R.color.quoteBid;
    public static final int riseFallColor = R.color.riseFallColor;
    public static final int rowTitleColor = R.color.rowTitleColor;
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
    public static final int textTertiary = R.color.textTertiary;
}
