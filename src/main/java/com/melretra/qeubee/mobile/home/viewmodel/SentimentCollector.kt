/*
 * Forwards each CnexBean a flow emits to the view model's refreshCNEXSentiment; the next value
 * waits until that call returns.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class SentimentCollector(private val model: BondMarketViewModel) :
    FlowCollector<com.melretra.qeubee.websocket.consumer.data.resp.CnexBean> {
    private suspend fun handleSentiment(bean: com.melretra.qeubee.websocket.consumer.data.resp.CnexBean) =
        model.refreshCNEXSentiment(bean)

    override suspend fun emit(value: com.melretra.qeubee.websocket.consumer.data.resp.CnexBean) {
        handleSentiment(value)
    }
}
