/*
 * Turns a list of column labels into header cells, giving the current sort order to one column
 * only.
 */
package app.table3

import com.melretra.qeubee.ui.cell.helper.TabSortOrder

/**
 * Example: for labels A, B, C with sortableIndex 1, B gets currentSortOrder and A and C get NONE.
 * The default of -1 matches no index, so every header gets NONE. Every header gets enableSort
 * true.
 */
fun List<String>.createHeaderCells(
    sortableIndex: Int = -1,
    currentSortOrder: TabSortOrder = TabSortOrder.NONE
): List<HeaderCellItem> =
    mapIndexed { index, label ->
        HeaderCellItem(
            title = label,
            columnIndex = index,
            sortOrder = if (index == sortableIndex) currentSortOrder else TabSortOrder.NONE,
            enableSort = true
        )
    }
