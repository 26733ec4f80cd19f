package resources;

import com.melretra.qeubee.mobile.R;

/** Layout resources the code inflates, each the R field of its layout. */
public abstract class LayoutRes {
    public static final int layout_share_dialog = R.layout.layout_share_dialog;
    public static final int layout_share_item = R.layout.layout_share_item;
}
