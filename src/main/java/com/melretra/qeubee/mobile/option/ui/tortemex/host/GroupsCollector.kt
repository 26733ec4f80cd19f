/*
 * Collects realtime quote snapshots and passes each one, in emission order, to the view model's
 * refreshRealtimeQuotes.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import kotlinx.coroutines.flow.FlowCollector
import realtime.QuoteSnapshot

internal class GroupsCollector(
    private val viewModel: TorteMexOptionViewModel,
) : FlowCollector<QuoteSnapshot> {
    override suspend fun emit(value: QuoteSnapshot) {
        viewModel.refreshRealtimeQuotes(value)
    }
}
