/*
 * Turns a paged snapshot of group members into a TorteMexMembersLoadResult and hands it to the
 * view model, but only while the group it was loaded for is still active. LoadMembersLambda passes
 * it as the onFirstSnapshot callback.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import app.bond.option.TorteMexMembersLoadResult
import app.bond.option.TorteMexOptionItem
import app.paging2.PagedListFlow
import com.melretra.qeubee.ui.page.state.ScopedLoader

internal class ApplyLoadResult(
    private val viewModel: TorteMexOptionViewModel,
    private val loadHandle: ScopedLoader.LoadHandle,
    private val groupKey: String,
    private val requestTime: Long,
) : suspend (PagedListFlow.PagedSnapshot<TorteMexOptionItem>) -> Unit {
    override suspend fun invoke(result: PagedListFlow.PagedSnapshot<TorteMexOptionItem>) {
        // If the group key is no longer active, the snapshot is dropped rather than published, so
        // a late load cannot replace another group's result.
        if (viewModel.isGroupActive(groupKey)) {
            // partialMessage is true while the client does not hold the complete member set, and
            // the total comes from the server rather than from the items held.
            viewModel.publishGroupResult(
                loadHandle = loadHandle,
                groupKey = groupKey,
                result = TorteMexMembersLoadResult(
                    items = result.items,
                    total = result.serverTotal,
                    partialMessage = !result.isClientComplete,
                    errorException = result.failure,
                ),
                requestTime = requestTime,
            )
        }
    }
}
