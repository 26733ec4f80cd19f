/*
 * Collects the colour ids of dialogs, tabs, charts and tables as static int constants copied from
 * R.color. Each field name matches its R field exactly, which is why camelCase and snake_case
 * names sit side by side.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Colours of the dialogs, tabs, charts and tables in app.ui and beside it. */
public abstract class ColorRes {
    public static final int accent = R.color.accent;
    public static final int chartAxisLine = R.color.chartAxisLine;
    public static final int chartCrosshair = R.color.chartCrosshair;
    /**
     * chartUp and chartDown are separate resources from textRise/textFall, upLine/downLine and
     * quote_rise/quote_fall. The chart, text, line and quote colours for the same move can
     * therefore differ.
     */
    public static final int chartDown = R.color.chartDown;
    public static final int chartEmphasisText = R.color.chartEmphasisText;
    public static final int chartMainLine = R.color.chartMainLine;
    public static final int chartNeutral = R.color.chartNeutral;
    public static final int chartTouchPoint = R.color.chartTouchPoint;
    public static final int chartUp = R.color.chartUp;
    public static final int dayText = R.color.dayText;
    public static final int dialogBackground = R.color.dialogBackground;
    /**
     * This copies R.color.divider, the same id as theme.ColorRes.divider, so both holders name one
     * colour.
     */
    public static final int divider = R.color.divider;
    public static final int downBackground = R.color.downBackground;
    public static final int downLine = R.color.downLine;
    public static final int letterText = R.color.letterText;
    public static final int negative = R.color.negative;
    public static final int neutralBackground = R.color.neutralBackground;
    public static final int neutralLine = R.color.neutralLine;
    public static final int positive = R.color.positive;
    public static final int quote_fall = R.color.quote_fall;
    public static final int quote_rise = R.color.quote_rise;
    public static final int quote_unchanged = R.color.quote_unchanged;
    public static final int selectedBackground = R.color.selectedBackground;
    public static final int selectedTabText = R.color.selectedTabText;
    /**
     * The term colours cover 1Y, 2Y, 3Y, 5Y, 7Y and 10Y. Fields are sorted by name, which puts
     * term10Y before term1Y.
     */
    public static final int term10Y = R.color.term10Y;
    public static final int term1Y = R.color.term1Y;
    public static final int term2Y = R.color.term2Y;
    public static final int term3Y = R.color.term3Y;
    public static final int term5Y = R.color.term5Y;
    public static final int term7Y = R.color.term7Y;
    public static final int textFall = R.color.textFall;
    public static final int textMain = R.color.textMain;
    public static final int textNormal = R.color.textNormal;
    /**
     * This is the same R.color.textPrimary id that theme.ColorRes.textPrimary holds.
     */
    public static final int textPrimary = R.color.textPrimary;
    public static final int textRise = R.color.textRise;
    public static final int textSelected = R.color.textSelected;
    public static final int unselectedTabText = R.color.unselectedTabText;
    public static final int upBackground = R.color.upBackground;
    public static final int upLine = R.color.upLine;
}
