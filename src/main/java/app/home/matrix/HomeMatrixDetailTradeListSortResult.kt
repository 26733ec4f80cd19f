package app.home.matrix

import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState

/**
 * 交易列表表头排序切换结果。
 *
 * headerStates 用于表头展示；
 * sortField/sortOrder 用于请求的排序参数。
 */
data class HomeMatrixDetailTradeListSortResult(
    val headerStates: List<VHTableHeaderColumnState>,
    val sortField: String = "",
    val sortOrder: String = "none"
)
