package app.ui;

import com.melretra.qeubee.mobile.R;

/** Background of the calendar popup. */
public abstract class PopupDrawables {
    public static final int background = R.drawable.background;
}
