package attrs;

import com.melretra.qeubee.mobile.R;

/** Theme attributes read by MaterialThemedButton. */
public abstract class Attr {
    public static final int defStyleAttr = R.attr.materialButtonStyle;
    public static final int themeColorAttr = R.attr.colorPrimary;
}
