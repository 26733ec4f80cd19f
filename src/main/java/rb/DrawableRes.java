package rb;

import com.melretra.qeubee.mobile.R;

/** Images of shared pictures. */
public abstract class DrawableRes {
    public static final int shareLogo = R.drawable.share_logo;
}
