package app.ui;

import com.melretra.qeubee.mobile.R;

/** Default empty and error messages of a page body. */
public abstract class UiDefaults {
    public static final int DEFAULT_WIDTH = R.string.empty_state;
    public static final int DEFAULT_HEIGHT = R.string.page_load_failed;
}
