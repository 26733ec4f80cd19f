package app.ui;

import com.melretra.qeubee.mobile.R;

/** Margins of the calendar popup. */
public abstract class PopupDimens {
    public static final int bottomMargin = R.dimen.bottomMargin;
    public static final int leftMargin = R.dimen.leftMargin;
}
