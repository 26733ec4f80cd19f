/*
 * Exposes dimension resource ids as int constants so callers need not reference R. The class is
 * abstract and holds only static fields.
 */
package app.resources;

import com.melretra.qeubee.mobile.R;

/** Dimensions of dialogs, popups and guides. */
public abstract class DimenIds {
    public static final int group_dialog_height = R.dimen.group_dialog_height;
    public static final int groupSelectItemHeight = R.dimen.groupSelectItemHeight;
    public static final int groupSelectMaxHeight = R.dimen.groupSelectMaxHeight;
    public static final int groupSelectWidth = R.dimen.groupSelectWidth;
    public static final int marketGuideSpacing = R.dimen.marketGuideSpacing;
    public static final int switch_tab_popup_width = R.dimen.switch_tab_popup_width;
}
