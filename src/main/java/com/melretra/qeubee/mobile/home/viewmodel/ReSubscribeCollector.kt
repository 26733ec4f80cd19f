/*
 * Calls the view model's reSubscribe for each ResubscribeEvent a flow emits, without reading the
 * event's contents.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import mn.ResubscribeEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ReSubscribeCollector(private val model: BondMarketViewModel) : FlowCollector<ResubscribeEvent> {
    private suspend fun handleReconnect(event: ResubscribeEvent) = model.reSubscribe()
    override suspend fun emit(value: ResubscribeEvent) {
        handleReconnect(value)
    }

}
