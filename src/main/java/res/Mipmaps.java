package res;

import com.melretra.qeubee.mobile.R;

/** Icons of the web page toolbar. */
public abstract class Mipmaps {
    public static final int icClose = R.mipmap.ic_close;
}
