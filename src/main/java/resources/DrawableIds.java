/*
 * Holds two final constants, each equal to the R.drawable resource ID of the same name.
 */
package resources;

import com.melretra.qeubee.mobile.R;

/** Button backgrounds. */
public abstract class DrawableIds {
    public static final int bgButtonDisabled = R.drawable.bg_button_disabled;
    public static final int bgButtonEnabled = R.drawable.bg_button_enabled;
}
