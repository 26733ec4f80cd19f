package app.home.matrix

import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState

/**
 * 详情统计的排序切换结果，一次性返回表头与最终排序字段。
 */
internal data class HomeMatrixDetailStatisticsSortResult(
  val headerStates: List<VHTableHeaderColumnState>,
  val sortField: String = "totDealNbr",
  val sortOrder: String = "desc",
)
