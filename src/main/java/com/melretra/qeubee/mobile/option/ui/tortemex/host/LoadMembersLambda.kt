/*
 * Runs one full load of a group's members under a ScopedLoader handle. PagedListFlow pages members
 * through FetchMembersPage, ApplyLoadResult publishes the first snapshot, and DeferredResultUpdate
 * starts quote fetches on later snapshots. When paging ends, the handle is completed and the
 * outcome or error is reported to the table controller.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import app.marker.ItemKeyBuilder
import app.paging2.PagedListFlow
import com.melretra.qeubee.ui.page.state.ScopedLoader
import java.util.concurrent.CancellationException
import failure.LoadFailureReason

internal class LoadMembersLambda(
    private val viewModel: TorteMexOptionViewModel,
    private val groupKey: String,
    private val requestTime: Long,
    private val forceRefresh: Boolean,
) : suspend (ScopedLoader.LoadHandle) -> Unit {
    override suspend fun invoke(loadHandle: ScopedLoader.LoadHandle) {
        try {
            // Pages of 1000 members are requested, and MemberKeysFunction supplies each member's
            // keys from ItemKeyBuilder.
            val membersFlow = PagedListFlow(
                defaultPageSize = 1000,
                largeCloseThreshold = 3000,
                keysOf = MemberKeysFunction(ItemKeyBuilder),
            )
            // With forceRefresh the flow is asked for the first page only, and
            // DeferredResultUpdate also does nothing in that case.
            val snapshot = membersFlow.collectPages(
                firstOnly = forceRefresh,
                pageLoader = FetchMembersPage(viewModel, groupKey),
                onFirstSnapshot = ApplyLoadResult(viewModel, loadHandle, groupKey, requestTime),
                onUpdatedSnapshot = DeferredResultUpdate(
                    forceRefresh,
                    loadHandle,
                    viewModel,
                    groupKey,
                    requestTime,
                ),
            )
            val groupStillCurrent = viewModel.isGroupActive(groupKey)
            // For example, if the group is still current but the member set is incomplete,
            // keepTaskActive is true and the handle below completes with false.
            val keepTaskActive = groupStillCurrent && !snapshot.isClientComplete
            val failure = snapshot.failureReason ?: LoadFailureReason.LOAD_FAILED
            // A retry error exists only for a still-active incomplete load that failed with
            // LOAD_FAILED, and a missing reason counts as LOAD_FAILED. If the snapshot has no
            // exception, a new IllegalStateException is made so that an error is still reported.
            val retryError = if (
                keepTaskActive &&
                failure == LoadFailureReason.LOAD_FAILED
            ) {
                snapshot.failure ?: IllegalStateException("客户端成员集合不完整")
            } else {
                null
            }
            // The handle counts as active only when the group is current and complete, and
            // reporting happens inside the completion block.
            loadHandle.complete(groupStillCurrent && snapshot.isClientComplete) {
                reportLoadResult(groupKey, retryError, failure, keepTaskActive)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            loadHandle.complete(active = false) {
                reportLoadError(groupKey, e)
            }
        }
    }

    private fun reportLoadResult(
        groupKey: String,
        error: Throwable?,
        failure: LoadFailureReason,
        keepTaskActive: Boolean,
    ) {
        // isActive is true when groupsRequestState has no current active task, and a reason is
        // passed only while the task stays active.
        viewModel.tableController.reportGroupError(
            groupKey = groupKey,
            isActive = viewModel.groupsRequestState.currentActiveTask() == null,
            error = error,
            reason = if (keepTaskActive) {
                failure
            } else {
                null
            },
        )
    }

    private fun reportLoadError(groupKey: String, error: Exception) {
        viewModel.tableController.reportGroupError(
            groupKey = groupKey,
            isActive = viewModel.groupsRequestState.currentActiveTask() == null,
            error = if (viewModel.isGroupActive(groupKey)) error else null,
        )
    }
}
