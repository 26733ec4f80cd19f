/*
 * Holds the timeline tooltip label ids from R.string. Each label has an Alt variant that is a
 * separate string resource.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Tooltip labels of the timeline chart. */
public abstract class StringRes {
    public static final int tooltipChangeLabel = R.string.tooltipChangeLabel;
    public static final int tooltipChangeLabelAlt = R.string.tooltipChangeLabelAlt;
    public static final int tooltipPrimaryLabel = R.string.tooltipPrimaryLabel;
    public static final int tooltipPrimaryLabelAlt = R.string.tooltipPrimaryLabelAlt;
}
