/*
 * Turns a detail request state into a list request with a fixed page size, which defaults to 20.
 */
package app.home.matrix

import com.melretra.qeubee.mobile.home.api.req.HomeMatrixDetailListReq

internal object MatrixDetailListReqBuilder {
  fun toListReq(
    state: HomeMatrixDetailStatisticsRequestState,
    pageSize: Int = 20,
  ): HomeMatrixDetailListReq {
    // A first load sends null cursors so the list starts from the top, while a load-more sends the
    // stored last deal time and exec id.
    val loadMore = state.isLoadMore
    val lastDealTime: String?
    if (loadMore) {
      lastDealTime = state.lastDealTime
    } else {
      lastDealTime = null
    }
    val lastExecId: String?
    if (loadMore) {
      lastExecId = state.lastExecId
    } else {
      lastExecId = null
    }
    return HomeMatrixDetailListReq(
      state.rowSysKey,
      state.columnSysKey,
      pageSize,
      lastDealTime,
      lastExecId,
      state.sortField,
      state.sortOrder,
    )
  }
}
