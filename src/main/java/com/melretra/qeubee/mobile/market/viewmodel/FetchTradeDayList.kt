package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.TradeDayCondition
import com.melretra.qeubee.mobile.market.api.req.TradeDayListReq
import com.melretra.qeubee.mobile.market.api.req.TradeDayPagingArgs

class FetchTradeDayList(
    private val market: String,
    private val markets: List<String>,
    private val startDate: String,
    private val endDate: String,
    private val bondType: String,
    private val bondCode: String,
    private val issuer: String,
    private val rating: String,
    private val keyword: String,
    private val page: Int,
    private val pageSize: Int,
    private val sortFields: List<String>,
    private val sortOrders: List<String>,
    private val viewModel: MarketViewModel,
) {
    suspend fun fetch() {
        try {
            // Filters go in TradeDayCondition and page, size and sorting in TradeDayPagingArgs;
            // sortFields and sortOrders are sent as separate lists, unchanged.
            val result = viewModel.marketRepository.tradeDayList(
                TradeDayListReq(
                    TradeDayCondition(market, markets, startDate, endDate, bondType, bondCode, issuer, rating, keyword),
                    TradeDayPagingArgs(page, pageSize, sortFields, sortOrders)
                )
            )
            viewModel.tradeDayListBean.postValue(result)
        } catch (e: Exception) {
            // Only this fetcher prints the stack trace before posting null.
            e.printStackTrace()
            viewModel.tradeDayListBean.postValue(null)
        }
    }
}
