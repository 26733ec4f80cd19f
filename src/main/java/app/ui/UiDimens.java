/*
 * Holds the row-header padding ids. cellPaddingStart is the same R.dimen id as
 * theme.DimenRes.cellPaddingStart.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Paddings of row-header cells. */
public abstract class UiDimens {
    public static final int cellPaddingEnd = R.dimen.cellPaddingEnd;
    public static final int cellPaddingStart = R.dimen.cellPaddingStart;
}
