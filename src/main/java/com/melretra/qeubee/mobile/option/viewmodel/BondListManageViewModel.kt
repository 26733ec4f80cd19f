/*
 * Holds the state of a page that manages the bonds inside option groups: a StateFlow of groups and
 * items, plus one-shot GroupAction events sent to the UI over a buffered channel. Public methods
 * launch coroutines that call the repository, then rewrite _state through copy and, where needed,
 * send an event. Item-list edits bump itemsRevision, group-list updates bump groupsRevision, and
 * successful edits set hasChanges. Adding a group stores pendingGroupName, whether the user adds
 * it or the load creates a default one. applyGroupsAndResolvePending consumes that name once the
 * refreshed list arrives and returns the group to emit as GroupAdded.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import app.bond.option.BondIdentity
import app.bond.option.BondOptionGroup
import app.favorite2.fetchListRetrying
import app.keyboard.ResourceUtils
import app.optiongroup.OptionGroupRepository
import app.resources.StringIds
import app.stocklist.state.BondListManageState
import app.stocklist.state.BondListMapper
import app.util.SessionManager
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

/**
 * 关注列表管理页面 ViewModel
 *
 * 维护分组列表与债券项列表的页面状态，操作结果通过 [eventChannel] 投递给界面。
 */
class BondListManageViewModel(
    private val repository: OptionGroupRepository = OptionGroupRepository(),
) : BaseViewModelN() {

    /**
     * The reorder key is passed as operationKey to launchExclusiveBooleanRequest; the name is used
     * when fetchAndApplyGroups has to create a default group.
     */
    private companion object {
        const val BOND_MANAGE_REORDER_OPERATION = "bond_manage_reorder"
        const val DEFAULT_GROUP_NAME = "关注一"
    }

    /**
     * 已成功添加、等待在刷新后的分组列表中按名称找到并展开的分组名。
     */
    var pendingGroupName: String? = null

    /**
     * All writes go through update with copy, so each change is applied atomically against the
     * latest state.
     */
    private val _state = MutableStateFlow(BondListManageState())
    internal val state: StateFlow<BondListManageState> = _state.asStateFlow()

    /**
     * With a BUFFERED channel, send suspends when the buffer is full, while the trySend calls in
     * saveOrder drop the event instead; receiveAsFlow hands each event to a single collector.
     */
    private val eventChannel = Channel<GroupAction>(Channel.BUFFERED)
    internal val events: Flow<GroupAction> = eventChannel.receiveAsFlow()

    /**
     * 按债券身份移除列表项。
     */
    private fun removeBondsFromItems(bonds: List<BondItemResp>) {
        // Items whose BondIdentity.fromBondItem is null are skipped; if no bond yields an
        // identity, only hasChanges is set and content is untouched.
        val removedIdentities = bonds.mapNotNull { BondIdentity.fromBondItem(it) }.toSet()
        if (removedIdentities.isEmpty()) {
            _state.update { it.copy(hasChanges = true) }
            return
        }
        _state.update { current ->
            val sourceItems = current.content.value ?: emptyList()
            val nextItems = sourceItems.filter { item ->
                BondIdentity.fromBondItem(item) !in removedIdentities
            }
            // If nothing matched, the list and itemsRevision are kept. Example: 5 items with 2
            // matching identities become 3 items and the revision rises by 1.
            if (nextItems.size == sourceItems.size) return@update current.copy(hasChanges = true)
            current.copy(
                content = PageState.RefreshingState(nextItems),
                itemsRevision = current.itemsRevision + 1,
                hasChanges = true,
            )
        }
    }

    /**
     * The pending name is read and cleared whether or not a group matches, so it is resolved at
     * most once; the result is the first group with that name, or null.
     */
    private fun applyGroupsAndResolvePending(groups: List<OptionGroupListBean>): BondOptionGroup? {
        val mappedGroups = BondListMapper.parseOptionGroups(groups)
        _state.update { it.copy(groups = mappedGroups, groupsRevision = it.groupsRevision + 1) }
        val pendingName = pendingGroupName
        pendingGroupName = null
        return pendingName?.let { name -> mappedGroups.firstOrNull { it.name == name } }
    }

    /**
     * Sent with the request id so the UI can tie the outcome to its own add request.
     */
    suspend fun emitAddGroupCompleted(requestId: Long, success: Boolean) {
        eventChannel.send(GroupAction.AddGroupCompletion(requestId, success))
    }

    suspend fun emitAddGroupReloadFinished(requestId: Long) {
        eventChannel.send(GroupAction.AddGroupInternalReloadFinished(requestId))
    }

    /**
     * Flow: add group, report completion, then on success reload the list and send GroupAdded. The
     * request-scoped events are skipped when requestId is null.
     */
    private fun runAddGroup(groupName: String, requestId: Long?) {
        launch {
            try {
                val addResp = runRequest { repository.addGroup(SessionManager.getUserId(), groupName) }
                requestId?.let { emitAddGroupCompleted(it, addResp.success) }
                if (!addResp.success) return@launch
                // Set before the reload so applyGroupsAndResolvePending can find the new group by
                // name.
                pendingGroupName = groupName

                val listResp = runRequest { repository.getOptionGroupList(SessionManager.getUserId()) }
                // 仅当刷新后的列表包含新分组名时才应用列表
                val groups = listResp.takeIf { it.success }?.content
                    ?.takeIf { latestGroups -> latestGroups.any { it.groupName == groupName } }
                // If the reload fails or lacks the new name, groups stay unchanged and
                // pendingGroupName stays set for the next apply to consume.
                val newGroup = groups?.let { latestGroups ->
                    applyGroupsAndResolvePending(latestGroups)
                }
                newGroup?.let { group ->
                    eventChannel.send(GroupAction.GroupAdded(group))
                }
                // Sent even when the reload produced no group, as long as no exception was thrown.
                requestId?.let { emitAddGroupReloadFinished(it) }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of being reported as a
                // failed request.
                throw e
            } catch (e: Exception) {
                // On any other exception the user gets a toast and completion is reported as
                // false; no reload-finished event follows.
                showToast(ResourceUtils.getStringFromApp(StringIds.requestFailed))
                requestId?.let { emitAddGroupCompleted(it, false) }
            }
        }
    }

    fun loadItems(groupKey: String) {
        // The current list stays as the value while the request runs, so items remain visible
        // during a reload.
        _state.update { it.copy(content = PageState.LoadedState(it.content.value)) }
        launch {
            setContent(
                try {
                    val listResp = runRequest { repository.getBondListByGroupKey(groupKey) }
                    val content = listResp.content
                    // A successful response with a null bondList becomes an empty list. A failure
                    // or null content becomes ErrorState carrying the list already in state.
                    if (listResp.success && content != null) {
                        PageState.RefreshingState(content.bondList ?: emptyList())
                    } else {
                        PageState.ErrorState(_state.value.content.value)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    PageState.ErrorState(_state.value.content.value, e)
                },
            )
        }
    }

    private fun setContent(content: PageState<List<BondItemResp>>) {
        // BondListMapper.applyContent decides how the new page state merges into the whole state.
        _state.update { BondListMapper.applyContent(it, content) }
    }

    private fun applyReorder(
        optimisticOrder: List<BondIdentity>,
        previousOrder: List<BondIdentity>,
    ) {
        // Reconciles the optimistic order against the previous one. A null result leaves state
        // untouched; otherwise the list is replaced and itemsRevision bumped.
        _state.update { currentState ->
            val current = currentState.content.value ?: emptyList()
            val reconciled = BondListMapper.reconcileBondOrder(
                current = current,
                optimisticOrder = optimisticOrder,
                confirmedOrder = previousOrder,
            )
            reconciled?.let {
                currentState.copy(
                    content = PageState.RefreshingState(it),
                    itemsRevision = currentState.itemsRevision + 1,
                )
            } ?: currentState
        }
    }

    fun addGroup(groupName: String, requestId: Long) {
        runAddGroup(groupName, requestId)
    }

    fun addToGroups(bonds: List<BondItemResp>, targetGroupKeys: List<String>, bondCount: Int) {
        // The item list is not changed here; only hasChanges is set on success. The event carries
        // the count and keys for the UI message.
        launch {
            val success = runRequest { repository.saveBondsToGroups(bonds, targetGroupKeys) }
            if (success) _state.update { it.copy(hasChanges = true) }
            eventChannel.send(GroupAction.AddToGroupsResult(success, bondCount, targetGroupKeys))
        }
    }

    fun deleteSelected(bonds: List<BondItemResp>, groupKey: String, count: Int) {
        // Items are removed locally only after the server confirms the deletion.
        launch {
            val success = runRequest { repository.deleteBondsFromGroups(bonds, listOf(groupKey)) }
            if (success) {
                removeBondsFromItems(bonds)
            }
            eventChannel.send(GroupAction.BatchDeleteResult(success, count))
        }
    }

    fun deleteSingle(bond: BondItemResp, groupKey: String, position: Int) {
        launch {
            // Any non-cancellation exception counts as failure; position is echoed back so the UI
            // can restore that row.
            val success = try {
                val ok = runRequest { repository.deleteBondsFromGroups(listOf(bond), listOf(groupKey)) }
                if (ok) removeBondsFromItems(listOf(bond))
                ok
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
            eventChannel.send(GroupAction.SingleDeleteResult(success, position))
        }
    }

    /** 从服务端加载/刷新分组列表 */
    fun loadGroups() {
        launch {
            fetchAndApplyGroups()
        }
    }

    /**
     * 加载分组列表；若创建了默认分组，应用列表后展开该分组。
     */
    private suspend fun fetchAndApplyGroups() {
        // The first source loads the list and the second creates the default group; a null result
        // or null groups ends the load without touching state.
        val result = fetchListRetrying(
            firstSource = {
                runRequest { repository.getOptionGroupList(SessionManager.getUserId()) }
                    .takeIf { it.success }?.content
            },
            secondSource = {
                runRequest { repository.addGroup(SessionManager.getUserId(), DEFAULT_GROUP_NAME) }.success
            },
            errorHandler = { _ ->
                showToast(ResourceUtils.getStringFromApp(StringIds.requestFailed))
            },
        ) ?: return
        val groups = result.groups ?: return
        // With a default group created, that group is emitted as GroupAdded after applying.
        // Otherwise a name left pending by an earlier add can still resolve here.
        if (result.defaultGroupCreated) {
            pendingGroupName = DEFAULT_GROUP_NAME
        }
        applyGroupsAndResolvePending(groups)?.let { group ->
            eventChannel.send(GroupAction.GroupAdded(group))
        }
    }

    /** 标记列表有更新 */
    fun markSearchChanged() {
        _state.update { it.copy(hasChanges = true) }
    }

    /** 保存排序结果 */
    fun saveOrder(
        groupKey: String,
        items: List<BondItemResp>,
        showFailure: Boolean,
        showSuccess: Boolean = false,
    ) {
        // The order is checked before any request. Example: current [A,B,C] against requested
        // [A,C] gives different sets, so failure is reported without a request. A null identity
        // list also fails.
        val previousOrder = BondListMapper.collectBondIdentities(_state.value.content.value ?: emptyList())
        val optimisticOrder = BondListMapper.collectBondIdentities(items)
        if (previousOrder == null || optimisticOrder == null ||
            previousOrder.toSet() != optimisticOrder.toSet()
        ) {
            eventChannel.trySend(
                GroupAction.ReorderResult(false, showFailure, false),
            )
            return
        }
        // An unchanged order reports success without a request and shows no message.
        if (previousOrder == optimisticOrder) {
            eventChannel.trySend(
                GroupAction.ReorderResult(true, false, false),
            )
            return
        }
        // The new order is shown optimistically before the server confirms it.
        _state.update {
            it.copy(
                content = PageState.RefreshingState(
                    items.toList(),
                ),
                itemsRevision = it.itemsRevision + 1,
            )
        }
        // Reverting goes through reconciliation against the latest list rather than restoring a
        // saved copy.
        val revert = { applyReorder(optimisticOrder, previousOrder) }
        launchExclusiveBooleanRequest(
            operationKey = BOND_MANAGE_REORDER_OPERATION,
            block = { repository.reorderBondList(groupKey, items) },
            onSuccess = { _state.update { it.copy(hasChanges = true) } },
            onFailure = { revert() },
            callback = { success ->
                if (!success) {
                    // On failure the optimistic order is reverted here, and revert is also passed
                    // as onFailure.
                    revert()
                }
                eventChannel.trySend(GroupAction.ReorderResult(success, showFailure, showSuccess))
            },
        )
    }
}
