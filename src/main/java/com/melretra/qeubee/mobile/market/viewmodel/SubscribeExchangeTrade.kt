/*
 * Sends a trade subscription request through the view model's repository and posts the returned
 * value to exchangeTradeSubscribeBean, or null on any exception.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeSubscriptionReq

class SubscribeExchangeTrade(
    private val appId: String,
    private val clientId: String,
    private val code: String,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            // Only appId reaches the request, as token; bondKey puts clientId before code, e.g.
            // clientId "M" and code "123" give "M.123", with no separate market field.
            val exchangeTradeSubscribeReq = ExchangeSubscriptionReq(
                token = appId,
                bondKey = "$clientId.$code",
            )
            val exchangeTradeSubscribeBean = viewModel.marketRepository.subscribeExchangeTrade(exchangeTradeSubscribeReq)
            viewModel.exchangeTradeSubscribeBean.postValue(exchangeTradeSubscribeBean)
        } catch (e: Exception) {
            viewModel.exchangeTradeSubscribeBean.postValue(null)
        }
    }
}
