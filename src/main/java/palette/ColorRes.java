/*
 * Re-exports the six chart line colour ids of R.color as int constants of the same names.
 */
package palette;

import com.melretra.qeubee.mobile.R;

/** Line colours of multi-line charts. */
public abstract class ColorRes {
    /**
     * Fields are alphabetical, not in line order.
     */
    public static final int lineColorFifth = R.color.lineColorFifth;
    public static final int lineColorFirst = R.color.lineColorFirst;
    public static final int lineColorFourth = R.color.lineColorFourth;
    public static final int lineColorSecond = R.color.lineColorSecond;
    public static final int lineColorSixth = R.color.lineColorSixth;
    public static final int lineColorThird = R.color.lineColorThird;
}
