/*
 * Copies four colour ids from R into static constants; each holds the same int as its R field.
 */
package rb;

import com.melretra.qeubee.mobile.R;

/** Colours of shared images. */
public abstract class ColorRes {
    public static final int background = R.color.background;
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
    public static final int textTertiary = R.color.textTertiary;
}
