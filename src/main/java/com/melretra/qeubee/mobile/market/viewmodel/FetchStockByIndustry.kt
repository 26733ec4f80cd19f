/*
 * Loads one page of stocks by industry for a market through the view model's repository and posts
 * it to stockByIndustryBean, or null on any exception.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.StockByIndustryReq

class FetchStockByIndustry(
    private val market: String,
    private val page: Int,
    private val pageSize: Int,
    private val sortField: String,
    private val sortOrder: String?,
    private val extra: String?,
    private val viewModel: MarketViewModel,
) {
    suspend fun fetch() {
        try {
            // A null or empty sortOrder is sent as null: "" becomes null, while "asc" passes
            // through unchanged.
            val finalOrder = if (sortOrder?.isNotEmpty() == true) sortOrder else null
            val result = viewModel.marketRepository.stockByIndustry(
                StockByIndustryReq(market, page, pageSize, sortField, finalOrder, extra)
            )
            viewModel.stockByIndustryBean.postValue(result)
        } catch (e: Exception) {
            viewModel.stockByIndustryBean.postValue(null)
        }
    }
}
