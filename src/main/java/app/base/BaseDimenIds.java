package app.base;

import com.melretra.qeubee.mobile.R;

/** Dimensions shared by base views. */
public abstract class BaseDimenIds {
    public static final int divider_height = R.dimen.divider_height;
}
