package material;

import com.melretra.qeubee.mobile.R;

/** View ids of the Material components library. */
public abstract class MaterialIds {
    public static final int bottom_sheet = R.id.design_bottom_sheet;
}
