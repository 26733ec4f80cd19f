/*
 * Feeds realtime quote updates into the market view model: each non-null update is merged into the
 * current load state, and null emissions are ignored.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.market

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import overseas.bond2.TorteMexStateUpdater
import app.overseas.quote.TorteMexRealtimeQuoteUpdate

internal class RealtimeQuoteCollector(
    private val model: TorteMexMarketViewModel,
) : FlowCollector<TorteMexRealtimeQuoteUpdate?> {
    override suspend fun emit(value: TorteMexRealtimeQuoteUpdate?) {
        updateState(value)
    }

    private suspend fun updateState(update: TorteMexRealtimeQuoteUpdate?) {
        if (update == null) {
            return
        }
        // update reapplies the merge if loadState changes meanwhile, so no concurrent write is
        // lost.
        model.loadState.update { current ->
            TorteMexStateUpdater.applyQuoteToValuationState(
                current = current,
                update = update,
            )
        }
    }
}
