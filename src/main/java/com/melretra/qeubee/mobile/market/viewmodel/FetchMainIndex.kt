package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.StockIndexMarketReq

class FetchMainIndex(
    private val market: String,
    private val viewModel: MarketViewModel,
) {
    /**
     * Posts the index result, or null on any exception including coroutine cancellation.
     */
    suspend fun fetch() {
        try {
            val result = viewModel.marketRepository.stockIndexMarket(
                StockIndexMarketReq(market)
            )
            viewModel.mainIndexBean.postValue(result)
        } catch (e: Exception) {
            viewModel.mainIndexBean.postValue(null)
        }
    }
}
