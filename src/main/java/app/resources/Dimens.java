/*
 * Chart and label dimension resource ids as static int constants, outside R.
 */
package app.resources;

import com.melretra.qeubee.mobile.R;

/** Dimensions of charts and labels. */
public abstract class Dimens {
    public static final int chartAxisLabelMinWidth = R.dimen.chartAxisLabelMinWidth;
    public static final int chartDashLength = R.dimen.chartDashLength;
    public static final int label_gap = R.dimen.label_gap;
}
