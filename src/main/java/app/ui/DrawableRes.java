/*
 * Holds the drawable ids of quote cell and title backgrounds as static int constants copied from
 * R.drawable.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Backgrounds of quote cells by price move. */
public abstract class DrawableRes {
    public static final int bg_flash_fall = R.drawable.bg_flash_fall;
    public static final int bg_flash_rise = R.drawable.bg_flash_rise;
    public static final int bg_price_change_default = R.drawable.bg_price_change_default;
    public static final int bg_quote_fall = R.drawable.bg_quote_fall;
    public static final int bg_quote_rise = R.drawable.bg_quote_rise;
    public static final int bg_quote_unchanged = R.drawable.bg_quote_unchanged;
    /**
     * The last four fields use camelCase names for snake_case resources, for example
     * fallBackground copies R.drawable.fall_background. The other fields keep the resource name.
     */
    public static final int fallBackground = R.drawable.fall_background;
    public static final int neutralBackground = R.drawable.neutral_background;
    public static final int riseBackground = R.drawable.rise_background;
    public static final int titleBackground = R.drawable.title_background;
}
