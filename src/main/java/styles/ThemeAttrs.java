package styles;

import com.melretra.qeubee.mobile.R;

/** Theme colour attributes read by MaterialThemedButton. */
public abstract class ThemeAttrs {
    public static final int colorOnSurfaceAttr = R.attr.colorOnSurface;
    public static final int colorSurfaceAttr = R.attr.colorSurface;
}
