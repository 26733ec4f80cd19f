/*
 * Exposes view ids as static int constants so callers find views through this class instead of R.
 * The class is abstract and holds only fields.
 */
package app.resources;

import com.melretra.qeubee.mobile.R;

/** View ids the code looks up, each the R field of the id of that name. */
public abstract class ResourceIdsView {
    public static final int allCheckBox = R.id.allCheckBox;
    public static final int allRow = R.id.allRow;
    public static final int allTextView = R.id.allTextView;
    public static final int cancelTextView = R.id.cancelTextView;
    public static final int checkBox = R.id.checkBox;
    /**
     * A different id from tv_ok, so a lookup must use the id its layout declares.
     */
    public static final int confirmTextView = R.id.confirmTextView;
    public static final int dialog_recycler_view = R.id.dialog_recycler_view;
    public static final int divider = R.id.divider;
    public static final int filterTitleTextView = R.id.filterTitleTextView;
    public static final int labelTextView = R.id.labelTextView;
    public static final int optionRecyclerView = R.id.optionRecyclerView;
    /**
     * Distinct from cancelTextView; the two are not interchangeable.
     */
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_ok = R.id.tv_ok;
}
