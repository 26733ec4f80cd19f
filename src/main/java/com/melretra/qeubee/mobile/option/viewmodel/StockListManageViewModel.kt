/*
 * Holds the state of a stock-list management screen and turns its commands (load groups and items,
 * add a group, add stocks to groups, delete, reorder) into repository calls, publishing results
 * through a state flow and a buffered event channel. Commands run in coroutines started by
 * base-class helpers. Each successful write advances the favorite change tracker and sets
 * hasChanges. maxGroupId and pendingGroupName link group commits to add-group requests:
 * commitGroups records the highest id, which sets the next candidate id, and consumes the pending
 * name to find the new group. Reordering writes the new order to state before the request and
 * reconciles it if the request fails.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.search.bean.StockGroupListBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.favorite2.fetchListRetrying
import app.favorite2.StockOptionFavoriteChangeTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import app.bond.option.StockOptionGroup
import app.optiongroup.OptionGroupRepository
import app.resources.StringIds
import app.stocklist.state.RenderMode
import app.stocklist.state.StockListManageState
import app.stocklist.state.StockListMapper
import app.keyboard.ResourceUtils

@StabilityInferred(parameters = 0)
class StockListManageViewModel(
    private val repository: OptionGroupRepository = OptionGroupRepository(),
) : BaseViewModelN() {

    /**
     * Each commit bumps groupsRevision or itemsRevision, so observers can tell a fresh commit from
     * an unchanged list with equal content.
     */
    private val stateFlow = MutableStateFlow(StockListManageState())
    internal val state = stateFlow.asStateFlow()

    /** ViewModel 事件通道。 */
    private val eventChannel = Channel<OptionEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only. Suspending send waits only when the
     * buffer is full, while the trySend calls in the reorder path drop the event in that case.
     */
    internal val events = eventChannel.receiveAsFlow()

    // VM 私有临时量
    private var pendingGroupName: String? = null
    /**
     * Written only by commitGroups. Before the first commit it is 0, so the first candidate id is
     * 1.
     */
    private var maxGroupId: Int = 0

    // ===== commit 函数 =====

    fun commitGroups(groups: List<StockGroupListBean>): StockOptionGroup? {
        val mapped = StockListMapper.toAttentionGroups(groups)
        // Null ids count as 0 and an empty list gives 0; ids 3, null and 7 give 7, so the next add
        // proposes 8.
        maxGroupId = groups.maxOfOrNull { it.groupId ?: 0 } ?: 0
        stateFlow.update { current ->
            current.copy(groups = mapped, groupsRevision = current.groupsRevision + 1)
        }

        // The pending name is cleared on every commit, even when no group matches it, so an old
        // name cannot match a later commit.
        val newGroupName = pendingGroupName
        pendingGroupName = null
        val addedGroup = if (newGroupName != null) {
            // Matches by name; if two groups share the name, the first in mapped order is
            // returned.
            mapped.find { it.name == newGroupName }
        } else null

        logEvent(
            "groups_commit",
            "revision=${stateFlow.value.groupsRevision} groupCount=${mapped.size} maxGroupId=$maxGroupId addedGroupId=${addedGroup?.id ?: -1}",
        )
        return addedGroup
    }

    /**
     * A null list is passed on to the mapper as is; the log then shows retainedCount=-1 if the
     * result has no items.
     */
    fun commitItems(items: List<StockListItemBean>?) {
        stateFlow.update { current -> StockListMapper.applyItemsResponse(current, items) }
        val result = stateFlow.value
        logEvent("items_commit", "revision=${result.itemsRevision} render=${result.itemsRender} retainedCount=${result.items?.size ?: -1}")
    }

    /**
     * Local-only removal after the server has confirmed the delete; the SUBMIT_SINGLE_DELETE
     * render mode lets the list observer treat it as a single-row removal.
     */
    private fun removeItem(secCode: String) {
        stateFlow.update { current ->
            val items = current.items.orEmpty().toMutableList()
            // Removed by its code: an earlier delete or a reload may have moved the tapped row.
            items.removeAll { it.secCode == secCode }
            current.copy(
                items = items,
                itemsRevision = current.itemsRevision + 1,
                itemsRender = RenderMode.SUBMIT_SINGLE_DELETE,
                hasChanges = true,
            )
        }
        logEvent(
            "single_delete_commit",
            "revision=${stateFlow.value.itemsRevision} retainedCount=${stateFlow.value.items?.size ?: -1}",
        )
    }

    fun logEvent(event: String, detail: String) {
        LogUtils.iTag(TRACE_TAG, "layer=vm event=$event $detail")
    }

    // ===== public 方法 =====

    fun loadGroups() {
        logEvent("groups_request", "source=dialog")
        launchRequest {
            fetchGroups()
        }
    }

    private suspend fun fetchGroups() {
        // The first source returns content only on success, else null. The second source adds a
        // group named DEFAULT_GROUP_NAME with the next candidate id and reports whether the add
        // succeeded. A null result ends the load without touching state.
        val groups = fetchListRetrying<StockGroupListBean>(
            firstSource = {
                val response = runRequest { repository.getStockGroupList() }
                logEvent(
                    "groups_response",
                    "success=${response.success} contentSize=${response.content?.size ?: -1}",
                )
                if (response.success) response.content else null
            },
            secondSource = {
                val candidateGroupId = maxGroupId + 1
                logEvent("default_group_trigger", "reason=empty_or_null_content candidateGroupId=$candidateGroupId")
                val result = runRequest { repository.addStockGroup(DEFAULT_GROUP_NAME, candidateGroupId) }
                logEvent("add_group_response", "requestId=0 status=${result.status}")
                val ok = result.success
                if (ok) StockOptionFavoriteChangeTracker.advanceRevision(FAVORITE_CHANGE_SOURCE)
                ok
            },
            errorHandler = { error ->
                logEvent("groups_exception", "type=${error.javaClass.simpleName}")
                showToast(ResourceUtils.getStringFromApp(StringIds.requestFailed))
            },
        ) ?: return

        // With no group list in the result nothing is committed, so the earlier groups stay in
        // state.
        val rawGroups = groups.groups ?: return

        // When the default group was created here, setting the pending name makes commitGroups
        // return that group, which is then sent as GroupAdded.
        if (groups.defaultGroupCreated) {
            pendingGroupName = DEFAULT_GROUP_NAME
        }

        val autoAdded = commitGroups(rawGroups)

        if (autoAdded != null) {
            eventChannel.send(OptionEvent.GroupAdded(autoAdded))
        }
    }

    fun loadItems(groupId: Int) {
        logEvent("items_request", "groupId=$groupId")
        // Both a failed response and an exception commit null, so every load ends in an items
        // commit. Cancellation is rethrown so it ends the coroutine instead of counting as a
        // failed load.
        launchRequest {
            val items = try {
                val response = runRequest { repository.getStockListByGroupId(groupId) }
                logEvent(
                    "items_response",
                    "groupId=$groupId success=${response.success} contentSize=${response.content?.size ?: -1}",
                )
                if (response.success) response.content else null
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                logEvent("items_exception", "type=${e.javaClass.simpleName}")
                null
            }
            commitItems(items)
        }
    }

    fun addGroup(groupName: String, requestId: Long) {
        logEvent("add_group_command", "requestId=$requestId source=dialog")
        doAddGroup(groupName, requestId)
    }

    /**
     * A null requestId sends no completion event and logs as requestId=0 with source=default.
     */
    private fun doAddGroup(groupName: String, requestId: Long?) {
        launchRequest {
            // Read when the coroutine runs, so it follows the groups last committed at that
            // moment.
            val candidateGroupId = maxGroupId + 1
            logEvent("add_group_request", "requestId=${requestId ?: 0} source=${if (requestId != null) "dialog" else "default"} candidateGroupId=$candidateGroupId")
            try {
                val result = runRequest { repository.addStockGroup(groupName, candidateGroupId) }
                logEvent("add_group_response", "requestId=${requestId ?: 0} status=${result.status}")

                if (!result.success) {
                    if (requestId != null) emitAddGroupCompletion(requestId, success = false)
                    return@launchRequest
                }

                StockOptionFavoriteChangeTracker.advanceRevision(FAVORITE_CHANGE_SOURCE)

                // 记录新分组名，供 commitGroups 定位新建的分组
                pendingGroupName = groupName

                // Groups are reloaded so the new group's server id can be found. State is
                // committed only if the reload succeeds and contains the new name. Otherwise the
                // old groups stay and pendingGroupName stays set until the next commitGroups.
                val reloadResponse = runRequest { repository.getStockGroupList() }
                logEvent("add_group_internal_reload", "requestId=${requestId ?: 0} contentSize=${reloadResponse.content?.size ?: -1}")

                val committed: StockOptionGroup? = if (reloadResponse.success) {
                    val reloadGroups = reloadResponse.content
                    if (reloadGroups != null && reloadGroups.any { it.groupName == groupName }) {
                        commitGroups(reloadGroups)
                    } else {
                        null
                    }
                } else {
                    null
                }

                // Completion reports success once the add itself succeeded, even when the reload
                // did not commit, and it is sent before any GroupAdded event.
                if (requestId != null) emitAddGroupCompletion(requestId, success = true)

                committed?.let { eventChannel.send(OptionEvent.GroupAdded(it)) }
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                logEvent("add_group_exception", "requestId=${requestId ?: 0} type=${e.javaClass.simpleName}")
                showToast(ResourceUtils.getStringFromApp(StringIds.requestFailed))
                if (requestId != null) emitAddGroupCompletion(requestId, success = false)
            }
        }
    }

    private suspend fun emitAddGroupCompletion(requestId: Long, success: Boolean) {
        logEvent("add_group_completion", "requestId=$requestId success=$success")
        eventChannel.send(OptionEvent.AddGroupCompletion(requestId, success))
    }

    /**
     * Only the success flag changes state: hasChanges is set, but the visible items stay as they
     * are. The event carries stockCount and the target ids.
     */
    fun addToGroups(secCodes: List<String>, targetGroupIds: List<Int>, stockCount: Int) {
        logEvent("add_to_groups_request", "stockCount=$stockCount payloadCount=${secCodes.size} targetCount=${targetGroupIds.size}")
        launchRequest {
            val success = runRequest { repository.saveStocks(secCodes, targetGroupIds) }
            if (success) {
                StockOptionFavoriteChangeTracker.advanceRevision(FAVORITE_CHANGE_SOURCE)
                stateFlow.update { current -> current.copy(hasChanges = true) }
            }
            logEvent("add_to_groups_result", "success=$success targetCount=${targetGroupIds.size}")
            eventChannel.send(OptionEvent.AddToGroupsResult(success, stockCount, targetGroupIds))
        }
    }

    /**
     * Unlike deleteSingle, the local items are left as they are on success; only hasChanges is
     * set.
     */
    fun deleteSelected(secCodes: List<String>, groupId: Int, selectedCount: Int) {
        logEvent("batch_delete_request", "groupId=$groupId selectedCount=$selectedCount payloadCount=${secCodes.size}")
        launchRequest {
            val success = runRequest { repository.removeStocks(secCodes, listOf(groupId)) }
            if (success) {
                StockOptionFavoriteChangeTracker.advanceRevision(FAVORITE_CHANGE_SOURCE)
                stateFlow.update { current -> current.copy(hasChanges = true) }
            }
            logEvent("batch_delete_result", "success=$success selectedCount=$selectedCount")
            eventChannel.send(OptionEvent.BatchDeleteResult(success, selectedCount))
        }
    }

    /**
     * position is only echoed to the log and the event; the row is removed by secCode.
     */
    fun deleteSingle(secCode: String, groupId: Int, position: Int) {
        logEvent("single_delete_request", "groupId=$groupId position=$position")
        launchRequest {
            val success = try {
                val result = runRequest { repository.removeStocks(listOf(secCode), listOf(groupId)) }
                if (result) {
                    StockOptionFavoriteChangeTracker.advanceRevision(FAVORITE_CHANGE_SOURCE)
                    removeItem(secCode)
                }
                result
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                logEvent("single_delete_exception", "type=${e.javaClass.simpleName}")
                false
            }
            logEvent("single_delete_result", "success=$success position=$position")
            eventChannel.send(OptionEvent.SingleDeleteResult(success, position))
        }
    }

    fun markSearchChanged() {
        stateFlow.update { current -> current.copy(hasChanges = true) }
        logEvent("search_result", "hasChanges=true")
    }

    /**
     * The new order is checked against the current items before anything is sent. Codes that
     * cannot be parsed, or a different set of codes, fail at once without a request: [A,B,C]
     * against [A,C] fails. Because sets are compared, [A,A,B] against [A,B] passes this check. An
     * unchanged order reports success with no request.
     */
    fun saveOrder(groupId: Int, items: List<StockListItemBean>, showFailure: Boolean, showSuccess: Boolean = false) {
        val previousItems = stateFlow.value.items.orEmpty()
        val previousSecCodes = StockListMapper.parseSecCodes(previousItems)
        val reorderedItems = items
        val reorderedSecCodes = StockListMapper.parseSecCodes(reorderedItems)

        if (
            previousSecCodes == null ||
            reorderedSecCodes == null ||
            previousSecCodes.toSet() != reorderedSecCodes.toSet()
        ) {
            eventChannel.trySend(OptionEvent.ReorderResult(success = false, showFailure = showFailure, showSuccess = false))
            return
        }

        if (previousSecCodes == reorderedSecCodes) {
            eventChannel.trySend(OptionEvent.ReorderResult(success = true, showFailure = false, showSuccess = false))
            return
        }

        // The new order is shown before the request, so the list does not jump back while it runs.
        stateFlow.update { current ->
            current.copy(
                items = reorderedItems.toList(),
                itemsRevision = current.itemsRevision + 1,
                itemsRender = RenderMode.SUBMIT_RESPONSE,
            )
        }

        logEvent("reorder_request", "groupId=$groupId itemCount=${reorderedItems.size} showFailure=$showFailure")

        // Captures both orders so that a failure can restore the list. It is passed as onFailure
        // and is also run by finishReorder when success is false.
        val rollback = {
            mergeOrder(reorderedSecCodes, previousSecCodes)
        }

        // STOCK_MANAGE_REORDER_OPERATION is the operation key handed to the base-class helper for
        // this request.
        launchExclusiveBooleanRequest(
            operationKey = STOCK_MANAGE_REORDER_OPERATION,
            block = { repository.reorderStockList(groupId, StockListMapper.toSecCodes(reorderedItems)) },
            onError = { exception -> reportReorderException(exception) },
            onSuccess = {
                StockOptionFavoriteChangeTracker.advanceRevision(FAVORITE_CHANGE_SOURCE)
                stateFlow.update { current -> current.copy(hasChanges = true) }
            },
            onFailure = rollback,
            callback = { success ->
                finishReorder(rollback, showFailure, showSuccess, success)
            },
        )
    }

    /**
     * The optimistic order goes in as serverOrder and the order before the drag as fallbackOrder.
     * A null result from reconcileOrder leaves state untouched; otherwise a new revision is
     * committed.
     */
    private fun mergeOrder(optimisticOrder: List<String>, previousOrder: List<String>) {
        stateFlow.update { current ->
            val merged = StockListMapper.reconcileOrder(
                current = current.items.orEmpty(),
                serverOrder = optimisticOrder,
                fallbackOrder = previousOrder,
            )
            if (merged == null) current else current.copy(
                items = merged,
                itemsRevision = current.itemsRevision + 1,
                itemsRender = RenderMode.SUBMIT_RESPONSE,
            )
        }
    }

    private fun reportReorderException(exception: Throwable) {
        logEvent("reorder_exception", "type=${exception.javaClass.simpleName}")
    }

    /**
     * Uses trySend because this is a plain function called from the request callback and cannot
     * suspend.
     */
    private fun finishReorder(
        rollback: () -> Unit,
        showFailure: Boolean,
        showSuccess: Boolean,
        success: Boolean,
    ) {
        if (!success) {
            rollback()
        }
        logEvent("reorder_result", "success=$success showFailure=$showFailure")
        eventChannel.trySend(
            OptionEvent.ReorderResult(success = success, showFailure = showFailure, showSuccess = showSuccess),
        )
    }

    /**
     * Constants for the log tag, the change-tracker source, the default group name and the reorder
     * operation key.
     */
    private companion object {
        private const val TRACE_TAG = "OptionManageStock"
        private const val FAVORITE_CHANGE_SOURCE = "management"
        private const val DEFAULT_GROUP_NAME = "关注一"
        private const val STOCK_MANAGE_REORDER_OPERATION = "stock_manage_reorder"
    }
}
