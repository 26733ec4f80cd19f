/*
 * Keeps a styleable array and the index of one attribute within it.
 */
package res;

import com.melretra.qeubee.mobile.R;

/** Attributes of PageRefreshStateLayout. */
public abstract class StyleableAttrs {
    public static final int[] PageRefreshStateLayout = R.styleable.PageRefreshStateLayout;
    /**
     * An index into that array, not an attribute id.
     */
    public static final int PageRefreshStateLayout_appendEnabled = R.styleable.PageRefreshStateLayout_appendEnabled;
}
