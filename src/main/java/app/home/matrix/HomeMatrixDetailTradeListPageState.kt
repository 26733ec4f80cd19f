package app.home.matrix

import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean

/**
 * 矩阵明细成交列表的分页状态。
 */
internal data class HomeMatrixDetailTradeListPageState(
  val items: List<HomeMatrixDetailItemBean> = emptyList(),
  val lastDealTime: String = "",
  val lastExecId: String = "",
  val hasMore: Boolean = true,
)
