/*
 * Fetches the credit margin list for an optional code, a list of codes and a date range through
 * the view model's repository and posts it to creditMarginListBean.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.CreditMarginListReq

class FetchCreditMarginList(
    private val code: String?,
    private val startDate: String,
    private val endDate: String,
    private val codes: List<String>,
    private val viewModel: MarketViewModel,
) {
    suspend fun fetch() {
        try {
            val result = viewModel.marketRepository.creditMarginList(
                CreditMarginListReq(code, startDate, endDate, codes)
            )
            viewModel.creditMarginListBean.postValue(result)
        } catch (e: Exception) {
            // Null is posted after any exception, cancellation included.
            viewModel.creditMarginListBean.postValue(null)
        }
    }
}
