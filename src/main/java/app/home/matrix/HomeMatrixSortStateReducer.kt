/*
 * Cycles the sort state of a clicked header, clears every other column and derives the matching
 * request sort parameters. A cleared sort yields an empty field and order none, which
 * HomeMatrixDetailListRequestFactory treats as no sorting.
 */
package app.home.matrix

import app.mimevo.MatrixCellMapper
import com.melretra.qeubee.mobile.bean.VHSortOrder
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState

/**
 * 把“表头排序点击”转为：
 * 1) updatedHeaderStates：用于 UI 展示（可排序列状态切换）
 * 2) sortField/sortOrder：用于请求的排序参数
 */
object HomeMatrixSortStateReducer {

    /**
     * 对某一个“可排序列”进行 3 态切换：none → desc → asc → none。
     *
     * - 当前列切换排序
     * - 同时把其他列的排序清空（只保留一个列在生效）
     */
    fun cycleColumnSort(
        headerStates: List<VHTableHeaderColumnState>,
        columnId: String
    ): HomeMatrixDetailTradeListSortResult {
        val sortField = MatrixCellMapper.columnToField(columnId)
        // Columns with no mapped field are not sortable, so the headers come back unchanged with
        // no sort parameters.
        if (sortField.isEmpty()) {
            return HomeMatrixDetailTradeListSortResult(headerStates)
        }

        var resultSortField = ""
        var resultSortOrder = "none"

        // If columnId matches no header, every header is reset to NONE and no sort is sent.
        val updatedHeaderStates = headerStates.map { headerState ->
            if (headerState.column.id == columnId) {
                val newOrder = when (headerState.sortOrder) {
                    VHSortOrder.NONE -> VHSortOrder.DESC
                    VHSortOrder.DESC -> VHSortOrder.ASC
                    VHSortOrder.ASC -> VHSortOrder.NONE
                }

                // For example, a header at DESC becomes ASC and yields the mapped field with asc.
                // A header at ASC becomes NONE, and the field stays empty.
                when (newOrder) {
                    VHSortOrder.DESC -> {
                        resultSortField = sortField
                        resultSortOrder = "desc"
                    }

                    VHSortOrder.ASC -> {
                        resultSortField = sortField
                        resultSortOrder = "asc"
                    }

                    VHSortOrder.NONE -> Unit
                }

                headerState.copy(sortOrder = newOrder)
            } else {
                // 清理其他列排序：只保留当前点击列生效。
                headerState.copy(sortOrder = VHSortOrder.NONE)
            }
        }

        return HomeMatrixDetailTradeListSortResult(
            headerStates = updatedHeaderStates,
            sortField = resultSortField,
            sortOrder = resultSortOrder
        )
    }
}
