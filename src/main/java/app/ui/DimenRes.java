/*
 * Holds the timeline chart's line, crosshair and touch-point sizes and the table's cell and
 * divider widths as static int ids copied from R.dimen.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Dimensions of the timeline chart and the table. */
public abstract class DimenRes {
    public static final int cellWidth = R.dimen.cellWidth;
    public static final int chartCrosshairWidth = R.dimen.chartCrosshairWidth;
    public static final int chartLineWidth = R.dimen.chartLineWidth;
    public static final int chartTouchPointRadius = R.dimen.chartTouchPointRadius;
    public static final int dividerWidth = R.dimen.dividerWidth;
}
