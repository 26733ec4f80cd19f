/*
 * Asks the view model's repository for one bond's trade history in a market between two dates and
 * posts the result to chartHistoryTradeBean.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.ObvaRixTradeReq

class FetchChartHistoryTrade(
    private val bondCode: String,
    private val startDate: String,
    private val endDate: String,
    private val viewModel: MarketViewModel,
    private val market: String,
) {
    suspend fun fetch() {
        try {
            val result = viewModel.marketRepository.chartHistoryTrade(
                market,
                ObvaRixTradeReq(bondCode, startDate, endDate)
            )
            viewModel.chartHistoryTradeBean.postValue(result)
        } catch (e: Exception) {
            // Any exception, coroutine cancellation included, posts null instead.
            viewModel.chartHistoryTradeBean.postValue(null)
        }
    }
}
