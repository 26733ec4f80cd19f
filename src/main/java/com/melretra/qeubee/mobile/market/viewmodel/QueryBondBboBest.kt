/*
 * Builds a one-element key list from symbol and suffix, fetches it through the view model's
 * repository and posts the result to bondBboBestBean, or null if anything throws.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.market.api.req.BondBboBestReq

class QueryBondBboBest(
    private val symbol: String,
    private val suffix: String,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            // The template string is never null, so listOfNotNull always yields exactly one key,
            // e.g. symbol "123" and suffix "M" give ["123.M"].
            val bondBboBestReq = BondBboBestReq(listOfNotNull("$symbol.$suffix"))
            val bondBboBestBean = viewModel.marketRepository.bondBboBest(bondBboBestReq)
            viewModel.bondBboBestBean.postValue(bondBboBestBean)
        } catch (e: Exception) {
            viewModel.bondBboBestBean.postValue(null)
        }
    }
}
