/*
 * Holds the R.drawable ids of the two header sort icons, one for ascending and one for descending
 * order.
 */
package app.ui;

import com.melretra.qeubee.mobile.R;

/** Sort-order icons of table headers. */
public abstract class SortIconResources {
    public static final int sortAscending = R.drawable.sort_ascending;
    public static final int sortDescending = R.drawable.sort_descending;
}
