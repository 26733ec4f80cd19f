package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.StockIndexMarketReq

class FetchMainIndex(
    private val market: String,
    private val viewModel: MarketViewModel,
) {
    /**
     * Posts the index result, or null on any exception including coroutine cancellation, each
     * with the market it was asked for.
     */
    suspend fun fetch() {
        try {
            val result = viewModel.marketRepository.stockIndexMarket(
                StockIndexMarketReq(market)
            )
            viewModel.mainIndexBean.postValue(market to result)
        } catch (e: Exception) {
            viewModel.mainIndexBean.postValue(market to null)
        }
    }
}
