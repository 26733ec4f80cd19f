/*
 * Holds the string ids for the calendar popup's month title and its previous and next month and
 * year controls, copied from R.string.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Descriptions of the calendar popup controls. */
public abstract class PopupStrings {
    public static final int monthTitle = R.string.monthTitle;
    public static final int nextMonth = R.string.nextMonth;
    public static final int nextYear = R.string.nextYear;
    public static final int previousMonth = R.string.previousMonth;
    public static final int previousYear = R.string.previousYear;
}
