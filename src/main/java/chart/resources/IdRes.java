package chart.resources;

import com.melretra.qeubee.mobile.R;

/** View ids the code looks up, each the R field of the id of that name. */
public abstract class IdRes {
    public static final int lc_new_bill_chart_line = R.id.lc_new_bill_chart_line;
    public static final int ll_new_bill_chart_line_container = R.id.ll_new_bill_chart_line_container;
}
