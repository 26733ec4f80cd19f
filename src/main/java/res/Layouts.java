package res;

import com.melretra.qeubee.mobile.R;

/** Layouts the code inflates, each the R field of the layout of that name. */
public abstract class Layouts {
    public static final int activityWebView = R.layout.activity_web_view;
}
