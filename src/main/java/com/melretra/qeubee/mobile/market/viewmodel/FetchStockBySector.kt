/*
 * Loads one page of the stock-by-sector ranking for a market and posts it to
 * stockBySectorRankBean, or null if the repository call throws.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.StockBySectorReq

class FetchStockBySector(
    private val market: String,
    private val page: Int,
    private val pageSize: Int,
    private val sortField: String,
    private val sortOrder: String?,
    private val viewModel: MarketViewModel,
) {
    suspend fun fetch() {
        try {
            // A null sortOrder defaults to "desc", but an empty string is sent as it is.
            val result = viewModel.marketRepository.stockBySector(
                StockBySectorReq(market, page, pageSize, sortField, sortOrder ?: "desc")
            )
            viewModel.stockBySectorRankBean.postValue(result)
        } catch (e: Exception) {
            viewModel.stockBySectorRankBean.postValue(null)
        }
    }
}
