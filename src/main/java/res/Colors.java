package res;

import com.melretra.qeubee.mobile.R;

/** Colours of the web page. */
public abstract class Colors {
    public static final int webBackground = R.color.webBackground;
}
