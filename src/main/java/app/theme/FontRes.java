package app.theme;

import com.melretra.qeubee.mobile.R;

/** The title and flat-cell backgrounds the overseas-bond table names by weight. */
public abstract class FontRes {
    public static final int bold = R.drawable.bold;
    public static final int medium = R.drawable.medium;
}
