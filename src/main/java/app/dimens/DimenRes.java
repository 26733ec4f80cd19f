package app.dimens;

import com.melretra.qeubee.mobile.R;

/** Offsets and elevation of the stock operation popup. */
public abstract class DimenRes {
    public static final int popupElevation = R.dimen.popupElevation;
    public static final int popupOffsetX = R.dimen.popupOffsetX;
    public static final int popupOffsetY = R.dimen.popupOffsetY;
}
