/*
 * Re-exports the R style id used as MaterialThemedButton's default.
 */
package styles;

import com.melretra.qeubee.mobile.R;

/** Default style of MaterialThemedButton. */
public abstract class MaterialStyles {
    public static final int DEFAULT_STYLE = R.style.Widget_MaterialComponents_Button;
}
