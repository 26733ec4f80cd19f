/*
 * Reacts to every resubscribe event by asking the view model to reconnect realtime with
 * forceReconnect set, without reading the event.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import kotlinx.coroutines.flow.FlowCollector
import mn.ResubscribeEvent

internal class RefreshCollector(
    private val viewModel: TorteMexOptionViewModel,
) : FlowCollector<ResubscribeEvent> {
    override suspend fun emit(value: ResubscribeEvent) {
        viewModel.connectRealtime(forceReconnect = true)
    }
}
