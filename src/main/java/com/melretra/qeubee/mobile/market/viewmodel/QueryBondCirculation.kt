/*
 * Wraps code, period and bondCodes in one request, runs it through the view model's repository and
 * posts the result to circulationBean; every invoke sends a fresh request built from the same
 * constructor values.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.BondCirculationReq

class QueryBondCirculation(
    private val code: String,
    private val period: Int,
    private val bondCodes: List<String>,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            // bondCodes is passed through unchanged; any failure posts null to
            // circulationBean.
            val circulationReq = BondCirculationReq(code, period, bondCodes)
            val circulationBean = viewModel.marketRepository.bondCirculation(circulationReq)
            viewModel.circulationBean.postValue(circulationBean)
        } catch (e: Exception) {
            viewModel.circulationBean.postValue(null)
        }
    }
}
