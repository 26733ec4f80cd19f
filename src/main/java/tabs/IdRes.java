package tabs;

import com.melretra.qeubee.mobile.R;

/** View ids the code looks up, each the R field of the id of that name. */
public abstract class IdRes {
    public static final int tabTitle = R.id.tabTitle;
}
