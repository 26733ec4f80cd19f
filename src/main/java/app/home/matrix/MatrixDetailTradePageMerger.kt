/*
 * Merges one fetched page into the trade list page state. An empty page keeps the items and clears
 * hasMore. Otherwise the items are replaced or appended, and the last incoming item supplies the
 * next cursor.
 */
package app.home.matrix

import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean

/**
 * 按“空页 / 首页 / 追加页”三条规则统一合并分页状态。
 */
internal object MatrixDetailTradePageMerger {
  fun merge(
    previous: HomeMatrixDetailTradeListPageState,
    incoming: List<HomeMatrixDetailItemBean>,
    append: Boolean,
    pageSize: Int = 20,
  ): HomeMatrixDetailTradeListPageState {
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
    // hasMore stays true only when the page is exactly full, for example 20 of 20.
    return previous.copy(
      items = mergedItems,
      lastDealTime = newLastDealTime,
      lastExecId = newLastExecId,
      hasMore = incoming.size == pageSize,
    )
  }
}
