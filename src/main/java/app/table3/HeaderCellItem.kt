/*
 * Holds one header cell: its column position, sort state, whether sorting is allowed, and optional
 * alignment and column styling.
 */
package app.table3

import com.melretra.qeubee.ui.cell.helper.TabSortOrder

data class HeaderCellItem(
    val title: String,
    val columnIndex: Int,
    val sortOrder: TabSortOrder = TabSortOrder.NONE,
    val enableSort: Boolean = false,
    val gravity: Int? = null,
    val columnStyle: TableColumnStyle? = null
)
