package material;

import com.melretra.qeubee.mobile.R;

<<<<<<< HEAD
/** View ids of material components. */
=======
/** View ids of the Material components library. */
>>>>>>> main
public abstract class MaterialIds {
    public static final int bottom_sheet = R.id.design_bottom_sheet;
}
