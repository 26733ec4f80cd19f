/*
 * Turns trade-list request state into a HomeMatrixDetailListReq and supplies a fixed daily time
 * window for bond queries.
 */
package app.home.matrix

import com.melretra.qeubee.mobile.home.api.req.HomeMatrixDetailListReq

/**
 * 把交易列表的请求状态转成 HomeMatrixDetailListReq。
 */
object HomeMatrixDetailListRequestFactory {

    /**
     * 加载更多时携带分页游标；未排序或排序字段为空时不传排序参数。
     */
    internal fun createRequest(
        state: HomeMatrixDetailTradeListRequestState,
        pageSize: Int = 20
    ): HomeMatrixDetailListReq {
        // Both cursor fields are null on a first load. The sort pair is dropped together, so a
        // cleared header with order none sends neither field nor order, even when sortField still
        // holds a value.
        return HomeMatrixDetailListReq(
            rowSysKey = state.rowSysKey,
            columnSysKey = state.columnSysKey,
            pageSize = pageSize,
            dealTime = state.takeIf { it.isLoadMore }?.lastDealTime,
            execId = state.takeIf { it.isLoadMore }?.lastExecId,
            sortBy = state.takeUnless { it.sortOrder == "none" || it.sortField.isBlank() }?.sortField,
            sortOrder = state.takeUnless { it.sortOrder == "none" || it.sortField.isBlank() }?.sortOrder
        )
    }

    /** 构建按债券与时间区间过滤的查询参数。 */
    fun buildQueryParams(bondKey: String, listedMarket: String): Map<String, String> =
        mapOf(
            "bondKey" to bondKey,
            "listedMarket" to listedMarket,
            "startTime" to "07:00:00",
            "endTime" to "23:00:00"
        )
}
