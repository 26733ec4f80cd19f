/*
 * Maps a header click to the next sort column and order. RealtimeTableFactory.create uses it as
 * the default resolver.
 */
package table.sort

import com.melretra.qeubee.ui.cell.helper.TabSortOrder

/** 排序状态机：点击同列 NONE→DESC→ASC→NONE 三态；异列复位到 DESC。 */
fun resolveTriStateDescFirstSortState(
    activeSortColumn: Int,
    currentSortOrder: TabSortOrder,
    clickedColumn: Int,
): SortableRealtimeSortState =
    if (activeSortColumn == clickedColumn) {
        val nextOrder = when (currentSortOrder) {
            TabSortOrder.NONE -> TabSortOrder.DESC
            TabSortOrder.DESC -> TabSortOrder.ASC
            TabSortOrder.ASC -> TabSortOrder.NONE
        }
        // Column 3 at ASC clicked again gives (3, NONE), so column 3 stays active but unsorted.
        SortableRealtimeSortState(columnIndex = clickedColumn, sortOrder = nextOrder)
    } else {
        // Column 2 at ASC with column 4 clicked gives (4, DESC). The previous order is ignored.
        SortableRealtimeSortState(columnIndex = clickedColumn, sortOrder = TabSortOrder.DESC)
    }
