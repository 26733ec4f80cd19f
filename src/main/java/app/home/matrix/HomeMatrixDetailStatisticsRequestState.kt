package app.home.matrix

/**
 * 一次明细请求所需的状态。
 */
internal data class HomeMatrixDetailStatisticsRequestState(
  val rowSysKey: String,
  val columnSysKey: String,
  val lastDealTime: String,
  val lastExecId: String,
  val sortField: String,
  val sortOrder: String,
  val isLoadMore: Boolean,
)
