/*
 * Copies four drawable ids from R into static constants: the share icon and three typeface
 * drawables, big, mid and normal.
 */
package res;

import com.melretra.qeubee.mobile.R;

/** Icons of the web page toolbar. */
public abstract class Drawables {
    public static final int icShare = R.drawable.ic_share;
    public static final int typefaceBig = R.drawable.typeface_big;
    public static final int typefaceMid = R.drawable.typeface_mid;
    public static final int typefaceNormal = R.drawable.typeface_normal;
}
