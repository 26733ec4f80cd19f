package app.resources;

import com.melretra.qeubee.mobile.R;

/**
 * Static and not final: readers get the current value at run time, any code can reassign it, and
 * switch cases cannot use it.
 */
public abstract class AttrIds {
	public static int attr_a = 2130771996;
	public static int attr_b = 2130771997;
	public static int attr_c = 2130772023;
	public static int attr_d = 2130772025;

	/**
	 * Unlike the numeric fields above, these are final: each is the R field of the resource the
	 * code reads by this name.
	 */
	public static final int enter_anim = R.anim.enter_anim;
	public static final int enterAnim = R.anim.enter_anim;
	public static final int exitAnim = R.anim.exit_anim;
}
