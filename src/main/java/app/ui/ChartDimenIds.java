/*
 * Holds the chart dimension ids for axis labels, dragging and tooltip spacing as static int
 * constants copied from R.dimen. A caller resolves each id to pixels.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Dimensions of the day-trend and timeline charts. */
public abstract class ChartDimenIds {
    public static final int axisLabelInset = R.dimen.axisLabelInset;
    public static final int axisLabelMargin = R.dimen.axisLabelMargin;
    public static final int axisLabelOffset = R.dimen.axisLabelOffset;
    public static final int dragThreshold = R.dimen.dragThreshold;
    public static final int labelHorizontalMargin = R.dimen.labelHorizontalMargin;
    public static final int labelVerticalOffset = R.dimen.labelVerticalOffset;
    public static final int tooltipFieldSpacing = R.dimen.tooltipFieldSpacing;
    public static final int tooltipLabelSpacing = R.dimen.tooltipLabelSpacing;
}
