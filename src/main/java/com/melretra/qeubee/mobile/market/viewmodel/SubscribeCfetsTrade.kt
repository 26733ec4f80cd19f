/*
 * Sends a trade subscription request for one bond through the view model's repository and posts
 * the returned value to cfetsTradeSubscribeBean, or null when anything throws.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq

class SubscribeCfetsTrade(
    private val appId: String,
    private val clientId: String,
    private val code: String,
    private val market: String,
    private val viewModel: MarketViewModel,
) {
    suspend operator fun invoke() {
        try {
            // appId fills userId and clientId fills token; bondKey joins code and market with a
            // dot, e.g. "123" and "M" give "123.M", and market is also sent alone.
            val cfetsTradeSubscribeReq = CfetsSubscriptionReq(
                userId = appId,
                token = clientId,
                bondKey = "$code.$market",
                listedMarket = market,
            )
            val cfetsTradeSubscribeBean = viewModel.marketRepository.subscribeCfetsTrade(cfetsTradeSubscribeReq)
            viewModel.cfetsTradeSubscribeBean.postValue(cfetsTradeSubscribeBean)
        } catch (e: Exception) {
            viewModel.cfetsTradeSubscribeBean.postValue(null)
        }
    }
}
