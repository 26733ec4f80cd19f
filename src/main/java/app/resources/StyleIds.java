package app.resources;

import com.melretra.qeubee.mobile.R;

/**
 * Static and not final: readers get the current value at run time, any code can reassign it, and
 * switch cases cannot use it.
 */
public abstract class StyleIds {
	public static int style_a = 2131951927;
	public static int style_b = 2131951928;
	public static int style_c = 2131952350;

	/**
	 * Unlike the numeric fields above, these are final: each is the R field of the resource the
	 * code reads by this name.
	 */
	public static final int bottom_sheet_dialog_theme = R.style.bottom_sheet_dialog_theme;
	public static final int coupon_dialog = R.style.coupon_dialog;
	public static final int dialogStyle = R.style.dialogStyle;
}
