/*
 * Forwards each CNEXDivergenceSubDataBean a flow emits to the view model's refreshCNEXDivergence;
 * emit suspends until that call returns, so the flow's next value waits for it.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class DivergenceCollector(private val model: BondMarketViewModel) :
    FlowCollector<com.melretra.qeubee.websocket.consumer.data.resp.CNEXDivergenceSubDataBean> {
    private suspend fun handleDivergence(bean: com.melretra.qeubee.websocket.consumer.data.resp.CNEXDivergenceSubDataBean) =
        model.refreshCNEXDivergence(bean)

    override suspend fun emit(value: com.melretra.qeubee.websocket.consumer.data.resp.CNEXDivergenceSubDataBean) {
        handleDivergence(value)
    }
}
