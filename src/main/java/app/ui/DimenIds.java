package app.ui;

import com.melretra.qeubee.mobile.R;

/** Dimensions of the chart point marker. */
public abstract class DimenIds {
    public static final int markerVerticalOffset = R.dimen.markerVerticalOffset;
}
