/*
 * Re-exports the MaterialThemedButton styleable array and three of its attribute indexes under the
 * names the button code reads.
 */
package styles;

import com.melretra.qeubee.mobile.R;

/** Attributes of MaterialThemedButton. */
public abstract class StyleableAttrs {
    /**
     * The index constants below are positions within this array.
     */
    public static final int[] MaterialButton = R.styleable.MaterialThemedButton;
    public static final int MaterialButton_backgroundTint = R.styleable.MaterialThemedButton_backgroundTint;
    public static final int MaterialButton_rippleColor = R.styleable.MaterialThemedButton_rippleColor;
    public static final int MaterialButton_useMaterialThemeColors = R.styleable.MaterialThemedButton_useMaterialThemeColors;
}
