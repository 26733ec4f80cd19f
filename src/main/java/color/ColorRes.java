/*
 * Each constant repeats the R.color id of the same name, giving an inner and an outer colour for
 * down, neutral and up values.
 */
package color;

import com.melretra.qeubee.mobile.R;

/** Colours of index values by sign. */
public abstract class ColorRes {
    public static final int downInner = R.color.downInner;
    public static final int downOuter = R.color.downOuter;
    public static final int neutralInner = R.color.neutralInner;
    public static final int neutralOuter = R.color.neutralOuter;
    public static final int upInner = R.color.upInner;
    public static final int upOuter = R.color.upOuter;
}
