/*
 * Fetches coupon spread data for a code, a date range, a type and a list of codes through the view
 * model's repository and posts it to couponSpreadBean.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.CouponSpreadReq

class FetchCouponSpread(
    private val code: String?,
    private val startDate: String,
    private val endDate: String,
    private val type: String,
    private val codes: List<String>,
    private val viewModel: MarketViewModel,
) {
    suspend fun fetch() {
        try {
            val result = viewModel.marketRepository.couponSpreadList(
                CouponSpreadReq(code, startDate, endDate, type, codes)
            )
            viewModel.couponSpreadBean.postValue(result)
        } catch (e: Exception) {
            // Any failure posts null, so observers must handle a null value.
            viewModel.couponSpreadBean.postValue(null)
        }
    }
}
