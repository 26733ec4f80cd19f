package resources;

import com.melretra.qeubee.mobile.R;

/** Messages of the bond detail pages. */
public abstract class Strings {
    public static final int refreshFailed = R.string.refreshFailed;
}
