package table.sort

import com.melretra.qeubee.ui.cell.helper.TabSortOrder

/** 排序状态：当前排序列与排序方向。 */
data class SortableRealtimeSortState(
    val columnIndex: Int,
    val sortOrder: TabSortOrder,
)
