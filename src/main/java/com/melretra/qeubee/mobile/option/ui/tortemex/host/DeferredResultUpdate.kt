/*
 * LoadMembersLambda passes this as the onUpdatedSnapshot callback, and it starts a quote fetch for
 * the snapshot's items through the load handle.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import app.bond.option.TorteMexOptionItem
import app.paging2.PagedListFlow
import com.melretra.qeubee.ui.page.state.ScopedLoader

internal class DeferredResultUpdate(
    private val forceRefresh: Boolean,
    private val loadHandle: ScopedLoader.LoadHandle,
    private val viewModel: TorteMexOptionViewModel,
    private val groupKey: String,
    private val requestTime: Long,
) : suspend (PagedListFlow.PagedSnapshot<TorteMexOptionItem>) -> Unit {
    override suspend fun invoke(result: PagedListFlow.PagedSnapshot<TorteMexOptionItem>) {
        // Nothing is fetched on a forced refresh or once the group is no longer active, and the
        // fetch runs inside the handle's tryRun rather than being launched directly.
        if (!forceRefresh && viewModel.isGroupActive(groupKey)) {
            loadHandle.tryRun {
                viewModel.launchQuoteFetch(groupKey, result.items, requestTime)
            }
        }
    }
}
