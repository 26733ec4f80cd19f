/*
 * Column-level values handed to TableCellRenderer.createView, with no row data; columnTitle may be
 * null.
 */
package app.table2

import android.graphics.Typeface
import app.table3.HeaderCellItem

data class TableCellCreateContext(
    val columnIndex: Int,
    val columnTitle: HeaderCellItem?,
    val width: Int,
    val height: Int,
    val isFixedColumn: Boolean,
    val mainTextTypeface: Typeface
)
