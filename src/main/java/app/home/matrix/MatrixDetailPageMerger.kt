/*
 * Folds one fetched page into the statistics page state. An empty page only clears hasMore. A
 * first load replaces the items and an append concatenates them. The next cursor comes from the
 * last incoming item.
 */
package app.home.matrix

import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean

internal object MatrixDetailPageMerger {
  fun merge(
    previous: HomeMatrixDetailStatisticsPageState,
    incoming: List<HomeMatrixDetailItemBean>,
    append: Boolean,
    pageSize: Int = 20,
  ): HomeMatrixDetailStatisticsPageState {
    if (incoming.isEmpty()) {
      return previous.copy(hasMore = false)
    }
    val newItems = incoming.last()
    val mergedItems = if (append) previous.items + incoming else incoming
    var newLastDealTime: String? = newItems.dealTime
    if (newLastDealTime == null) {
      newLastDealTime = ""
    }
    var newLastExecId: String? = newItems.execId
    if (newLastExecId == null) {
      newLastExecId = ""
    }
    // A full page means more may follow: with pageSize 20, 20 rows keep hasMore true and 13 rows
    // set it false.
    return previous.copy(
      items = mergedItems,
      lastDealTime = newLastDealTime,
      lastExecId = newLastExecId,
      hasMore = incoming.size == pageSize,
    )
  }
}
