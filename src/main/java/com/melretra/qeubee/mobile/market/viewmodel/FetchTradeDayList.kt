/*
 * Builds a paged trade-day list request from filter and paging arguments, sends it through the
 * view model's repository and posts the result to tradeDayListBean, or null on failure.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.TradeDayCondition
import com.melretra.qeubee.mobile.market.api.req.TradeDayListReq
import com.melretra.qeubee.mobile.market.api.req.TradeDayPagingArgs

class FetchTradeDayList(
    private val bondId: String?,
    private val columns: List<String>?,
    private val contributor: String,
    private val coord: String?,
    private val dayRangeEnum: String,
    private val endDate: String?,
    private val issuerCode: String?,
    private val startDate: String?,
    private val valuationType: String,
    private val pageNum: Int,
    private val pageSize: Int,
    private val order: List<String>?,
    private val sort: List<String>?,
    private val viewModel: MarketViewModel,
) {
    /**
     * A null columns list is sent as empty. The other nullable filters, such as bondId, coord,
     * issuerCode and the two dates, are passed through as null.
     */
    suspend fun fetch() {
        try {
            // Filters go in TradeDayCondition and page, size and sorting in TradeDayPagingArgs;
            // order and sort are sent as separate lists, a missing one as empty.
            val result = viewModel.marketRepository.tradeDayList(
                TradeDayListReq(
                    TradeDayCondition(bondId, columns.orEmpty(), contributor, coord, dayRangeEnum, endDate, issuerCode, startDate, valuationType),
                    TradeDayPagingArgs(pageNum, pageSize, order.orEmpty(), sort.orEmpty())
                )
            )
            viewModel.tradeDayListBean.postValue(result)
        } catch (e: Exception) {
            // The stack trace is printed before null is posted, unlike the other fetch classes
            // here, which post null without logging.
            e.printStackTrace()
            viewModel.tradeDayListBean.postValue(null)
        }
    }
}
