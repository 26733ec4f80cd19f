package chart.resources;

import com.melretra.qeubee.mobile.R;

/** Texts of the bill line chart. */
public abstract class StringRes {
    public static final int empty_data = R.string.empty_data;
}
