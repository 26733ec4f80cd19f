package res;

import com.melretra.qeubee.mobile.R;

/** View ids the code looks up, each the R field of the id of that name. */
public abstract class Ids {
    public static final int ivBack = R.id.ivBack;
    public static final int ivMenu = R.id.ivMenu;
    public static final int tvTitle = R.id.tvTitle;
    public static final int webView = R.id.webView;
}
