package chart.resources;

import com.melretra.qeubee.mobile.R;

/** Layout resources the code inflates, each the R field of its layout. */
public abstract class LayoutRes {
    public static final int view_new_bill_chart_line = R.layout.view_new_bill_chart_line;
}
