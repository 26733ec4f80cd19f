package com.melretra.qeubee.mobile.home.viewmodel

import mn.ResubscribeEvent as ConnectionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ReSubscribeCollector(private val model: BondMarketViewModel) : FlowCollector<ConnectionEvent> {
    /**
     * The event content is ignored; every emission triggers a full re-subscribe.
     */
    private suspend fun handleReconnect(event: ConnectionEvent) = model.reSubscribe()
    override suspend fun emit(value: ConnectionEvent) {
        handleReconnect(value)
    }

}
