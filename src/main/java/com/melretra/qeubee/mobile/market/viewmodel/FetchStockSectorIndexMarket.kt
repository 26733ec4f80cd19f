/*
 * Fetches the sector index data for one market through the view model's repository and posts it to
 * stockSectorIndexMarketBean. Any exception, cancellation included, posts null instead.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.StockSectorIndexMarketReq

class FetchStockSectorIndexMarket(
    private val market: String,
    private val viewModel: MarketViewModel,
) {
    suspend fun fetch() {
        try {
            val result = viewModel.marketRepository.stockSectorIndexMarket(
                StockSectorIndexMarketReq(market)
            )
            viewModel.stockSectorIndexMarketBean.postValue(result)
        } catch (e: Exception) {
            viewModel.stockSectorIndexMarketBean.postValue(null)
        }
    }
}
