package rb;

import com.melretra.qeubee.mobile.R;

/** Dimensions of filter popups. */
public abstract class DimenRes {
    public static final int bondKindPopupWidth = R.dimen.bondKindPopupWidth;
}
