package app.resources;

import com.melretra.qeubee.mobile.R;

/**
 * Static and not final: readers get the current value at run time, any code can reassign it, and
 * switch cases cannot use it.
 */
public abstract class LayoutIds {
	public static int layout_a = 2130970104;

    /* Resource fields by name: layout resources the code inflates, each the r field of its layout. */
    public static final int STATE_PARTIALLY_CHECKED = R.attr.state_partially_checked;
    public static final int item_re_discount_quote_left = R.layout.item_re_discount_quote_left;
    public static final int sectionFieldItem = R.layout.section_field_item;
    public static final int sectionHeaderItem = R.layout.section_header_item;
    public static final int view_bill_detail_card = R.layout.view_bill_detail_card;
}
