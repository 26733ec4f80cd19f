package app.ui;

import com.melretra.qeubee.mobile.R;

/** Theme and window animation of the bottom dialogs (BaseBindingDialogFragment). */
public abstract class BottomDialogStyles {
    public static final int animationRes = R.style.animationRes;
    public static final int themeRes = R.style.themeRes;
}
