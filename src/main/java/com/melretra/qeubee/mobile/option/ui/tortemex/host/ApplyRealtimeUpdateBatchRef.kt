/*
 * Wraps the view model's realtime batch handler so that applyBatch passes each update map on
 * unchanged.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

internal class ApplyRealtimeUpdateBatchRef(
    private val viewModel: TorteMexOptionViewModel,
) {
    suspend fun applyBatch(updates: Map<String, TwoWayMarketUpdateFull>) {
        viewModel.applyRealtimeUpdateBatch(updates)
    }
}
