/*
 * Sends a quote subscription request for one bond through the view model's repository and posts
 * the returned value to exchangeBboSubscribeBean, or null when anything throws.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeQuoteSubscribeReq

class SubscribeExchangeBbo(
    private val appId: String,
    private val clientId: String,
    private val channel: String,
    private val code: String,
    private val market: String,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            // channel travels in the mac field, appId and clientId fill userId and token, and
            // bondKey joins code and market with a dot, e.g. "123" and "M" give "123.M".
            val exchangeBboSubscribeReq = ExchangeQuoteSubscribeReq(
                userId = appId,
                token = clientId,
                mac = channel,
                bondKey = "$code.$market",
                listedMarket = market,
            )
            val exchangeBboSubscribeBean = viewModel.marketRepository.subscribeExchangeBbo(exchangeBboSubscribeReq)
            viewModel.exchangeBboSubscribeBean.postValue(exchangeBboSubscribeBean)
        } catch (e: Exception) {
            viewModel.exchangeBboSubscribeBean.postValue(null)
        }
    }
}
