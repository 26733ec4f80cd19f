package dimens;

import com.melretra.qeubee.mobile.R;

/** Marker widths per data source. */
public abstract class DimenIds {
    public static final int cdcSource = R.dimen.cdcSource;
    public static final int fenicsSource = R.dimen.fenicsSource;
}
