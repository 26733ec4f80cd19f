package app.home.matrix

import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean

/**
 * 矩阵明细统计的分页状态。
 */
data class HomeMatrixDetailStatisticsPageState(
  val items: List<HomeMatrixDetailItemBean> = emptyList(),
  val lastDealTime: String = "",
  val lastExecId: String = "",
  val hasMore: Boolean = true,
)
