package app.resources;

import com.melretra.qeubee.mobile.R;

/** Tab accent colour and text size. */
public abstract class DimenRes {
    public static final int tabAccentColor = R.color.tabAccentColor;
    public static final int tabTextSize = R.dimen.tabTextSize;
}
