package materialres;

import com.melretra.qeubee.mobile.R;

/** View ids of the Material components library. */
public abstract class MaterialIds {
    public static final int bottomSheet = R.id.design_bottom_sheet;
}
