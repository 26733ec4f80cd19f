/*
 * Mirrors thirteen view ids from R.id as static constants, each named as in R, so camel and snake
 * case are mixed as the ids are.
 */
package res;

import com.melretra.qeubee.mobile.R;

/** View ids the code looks up, each the R field of the id of that name. */
public abstract class ViewIds {
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int itemText = R.id.itemText;
    /**
     * The snake-case names keep the resource id names unchanged.
     */
    public static final int ll_container = R.id.ll_container;
    public static final int ll_table_header = R.id.ll_table_header;
    public static final int markerDate = R.id.markerDate;
    /**
     * Reads the same R field as ResourceIds.refreshLayout, so the two constants hold one value.
     */
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int rv_data = R.id.rv_data;
    public static final int spreadContainer = R.id.spreadContainer;
    public static final int stickHorizontalScrollView = R.id.stickHorizontalScrollView;
    public static final int tabTitle = R.id.tabTitle;
    public static final int title = R.id.title;
    public static final int tv_tab_title = R.id.tv_tab_title;
    public static final int tv_tip = R.id.tv_tip;
}
