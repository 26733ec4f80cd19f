/*
 * Builds a deal-list request from the filter fields plus paging and sort arguments, and sends it
 * through the view model's marketRepository. The response is posted to dealDetailBean. Nothing is
 * returned, so callers see the outcome only by observing that value.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import android.util.Log
import com.melretra.qeubee.mobile.market.api.req.DealListCondition
import com.melretra.qeubee.mobile.market.api.req.DealListPagingArgs
import com.melretra.qeubee.mobile.market.api.req.DealListReq

class DealDetailLoader(
    private val market: String?,
    private val type: String?,
    private val code: String?,
    private val rating: String?,
    private val issuer: String?,
    private val startDate: String?,
    private val endDate: String?,
    private val page: Int?,
    private val pageSize: Int?,
    private val sortKeys: List<String>,
    private val sortOrders: List<String>,
    private val model: MarketViewModel
) {
    suspend fun load() {
        try {
            // The condition takes the seven filter fields in constructor order, and the paging
            // args take page, pageSize and the two sort lists in constructor order.
            val r = model.marketRepository.dealDetail(
                DealListReq(
                    DealListCondition(market, type, code, rating, issuer, startDate, endDate),
                    DealListPagingArgs(page, pageSize, sortKeys, sortOrders)
                )
            )
            model.dealDetailBean.postValue(r)
        } catch (e: Exception) {
            Log.e("MarketViewModel", "getDealDetail error: ${e.message}")
            // Any exception is logged and turned into a posted null, so load itself never throws
            // one to its caller.
            model.dealDetailBean.postValue(null)
        }
    }
}
