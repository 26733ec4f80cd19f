/*
 * Fetches details for one industry identified by code and type through the view model's repository
 * and posts them to singleIndustryDetailBean.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.SingleIndustryDetailsReq

class QuerySingleIndustryDetails(
    private val industryCode: String,
    private val industryType: String,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            val singleIndustryDetailsReq = SingleIndustryDetailsReq(industryCode, industryType)
            val singleIndustryDetailBean = viewModel.marketRepository.singleIndustryDetails(singleIndustryDetailsReq)
            viewModel.singleIndustryDetailBean.postValue(singleIndustryDetailBean)
        } catch (e: Exception) {
            // Any exception from building or fetching leaves a null posted rather than the earlier
            // value.
            viewModel.singleIndustryDetailBean.postValue(null)
        }
    }
}
