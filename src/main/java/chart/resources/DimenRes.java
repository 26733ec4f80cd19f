package chart.resources;

import com.melretra.qeubee.mobile.R;

/** Dimensions of the bill line chart. */
public abstract class DimenRes {
    public static final int chart_info_text_size = R.dimen.chart_info_text_size;
}
