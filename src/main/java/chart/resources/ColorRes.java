package chart.resources;

import com.melretra.qeubee.mobile.R;

/** Colours of the bill line chart. */
public abstract class ColorRes {
    public static final int color_secondary_text = R.color.color_secondary_text;
    public static final int main_ground = R.color.main_ground;
}
