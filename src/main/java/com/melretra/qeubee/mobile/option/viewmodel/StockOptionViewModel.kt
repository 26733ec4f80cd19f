/*
 * Drives a stock watchlist page: it loads the list of groups, tracks the selected group, and loads
 * each group's stocks through a snapshot cache keyed by group id, with loadGroupStocks as the
 * loader. All page state lives in groupStore and is exposed read-only as state. refreshGroups runs
 * under a mutex so group-list fetches never interleave. Before the selected group loads,
 * runSyncLoop checks favorite revisions from StockOptionFavoriteChangeTracker, invalidates cached
 * groups and refetches groups until no change remains. A 30-minute poller runs autoRefresh and a
 * 3-second poller reloads the selected group; both start only after updatePageWorkState allows
 * visible work.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import app.activation.FixedDelayPollingConfig
import app.activation.PageWorkState
import app.activation.Poller
import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.search.bean.StockGroupListBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.favorite2.StockOptionFavoriteChangeTracker
import app.favorite2.fetchResponseRetrying
import app.keyboard.ResourceUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.melretra.qeubee.ui.page.state.PageState
import app.bond.option.GroupStore
import app.bond.option.StockOptionGroup
import app.bond.option.StockOptionState
import app.optiongroup.OptionGroupRepository
import app.resources.StringIds
import app.snapshot.CacheResult
import app.snapshot.KeyedSnapshotPolicy
import app.snapshot.SnapshotCache
import app.snapshot.SnapshotCachePolicy
import app.snapshot.SnapshotContentPolicy
import app.snapshot.SnapshotLoadIntent

/**
 * 股票选项页面 ViewModel
 * 负责：加载自选股分组 → 选中分组后加载分组下的股票列表
 */
class StockOptionViewModel(
    private val repository: OptionGroupRepository = OptionGroupRepository()
) : BaseViewModelN() {

    /**
     * The single holder of page state; stateFlow.value is read synchronously throughout to make
     * decisions.
     */
    private val groupStore = GroupStore()
    private val stateFlow = groupStore.state
    /**
     * Serializes refreshGroups across its callers: autoRefresh, prefetchPage, addGroup,
     * onExternalGroupAdded and the sync loop.
     */
    private val mutex = Mutex()
    /**
     * A cache of stock lists keyed by group id. A list's signature is its hashCode and two lists
     * are equivalent when they are equal. Stocks are fetched only through loadGroupStocks.
     */
    private val requestCache = SnapshotCache<Int, List<StockListItemBean>>(
        policy = KeyedSnapshotPolicy(
            cache = SnapshotCachePolicy(64, 1000L),
            content = SnapshotContentPolicy(
                signatureOf = { items: List<StockListItemBean> -> items.hashCode().toString() },
                areEquivalent = { old: List<StockListItemBean>, new: List<StockListItemBean> -> old == new }
            )
        ),
        loader = ::loadGroupStocks
    )
    /**
     * Makes prefetchPage run at most once per ViewModel.
     */
    private var prefetched = false
    /**
     * Makes refreshGroups refetch even when groups are already ready. It is set by add, external
     * add, retry, favorite sync and a revision mismatch, and cleared only after setGroups
     * succeeds.
     */
    private var pendingRefresh = false
    /**
     * While true, scheduleRefresh keeps the 3-second poller stopped.
     */
    private var groupPagerScrolling = false
    /**
     * Re-entrancy guard so that only one runSyncLoop runs at a time.
     */
    private var syncing = false
    /**
     * Set whenever an observation reports a favorite revision change and cleared only when
     * runSyncLoop finds none. While it is set, refreshGroupData and reloadSelected return early
     * and scheduleRefresh stops the poller.
     */
    private var favoritesSynced = false
    private var pageState = PageWorkState()
    /**
     * retryJob holds the autoRefresh launched by updatePageWorkState or retryGroups, and groupJob
     * holds the startGroupPolling coroutine; each is cancelled before it is replaced.
     */
    private var retryJob: Job? = null
    private var groupJob: Job? = null

    private val syncSource = StockOptionFavoriteChangeTracker.createReconciler()

    companion object

    /**
     * 1800000 ms is 30 minutes between full refreshes.
     */
    private val refreshTimer = Poller(viewModelScope, FixedDelayPollingConfig(1800000L)) { autoRefresh() }

    /**
     * Reloads the selected group every 3000 ms once scheduleRefresh starts it.
     */
    private val debounceTimer = Poller(viewModelScope, FixedDelayPollingConfig(3000L)) { reloadSelected() }

    val state: StateFlow<StockOptionState> get() = stateFlow

    /**
     * Passes fetchResponseRetrying a fetch, the creation of a default group named "关注一" with id 1,
     * a no-op and a toast. A null result or null groups gives null, which refreshGroups treats as
     * a failure.
     */
    private suspend fun loadGroupList(): List<StockOptionGroup>? {
        val result = fetchResponseRetrying(
            { repository.getStockGroupList() },
            { repository.addStockGroup("关注一", 1).success },
            {},
            { showToast(ResourceUtils.getString(StringIds.defaultGroupMessage)) }
        )
        return result?.groups?.toStockOptionGroups()
    }

    private fun List<StockGroupListBean>.toStockOptionGroups(): List<StockOptionGroup> {
        // Groups without a groupId are dropped. A missing name becomes "" and a missing
        // isAttention becomes false.
        return mapNotNull { item ->
            val id = item.groupId ?: return@mapNotNull null
            StockOptionGroup(
                id = id,
                name = item.groupName ?: "",
                isAttention = item.isAttention ?: false
            )
        }
    }

    /**
     * 拉取自选股分组列表
     */
    private suspend fun refreshGroups(
        force: Boolean = false,
        expectedFavoriteRevision: Long? = null
    ): Boolean = mutex.withLock {
        // Fast path: the fetch is skipped only when groups are ready, no refresh is pending and no
        // force was asked for.
        if (!force && stateFlow.value.isGroupsReady && !pendingRefresh) {
            return@withLock true
        }
        // Every path below clears the refreshing flag again: failure, discarded result, success,
        // and any throwable through the outer catch.
        groupStore.setRefreshing(true)
        try {
            try {
                // If the loader returned null without throwing, exceptionOrNull is null and the
                // error is set to null.
                val result = safeCall { loadGroupList() }
                val groups = result.getOrNull()
                if (groups == null) {
                    groupStore.setError(result.exceptionOrNull())
                    groupStore.setRefreshing(false)
                    return@withLock false
                }
                // If favorites changed while the fetch ran, the result is dropped and
                // pendingRefresh stays set. runSyncLoop then sees the new revision and fetches
                // again.
                if (expectedFavoriteRevision != null &&
                    StockOptionFavoriteChangeTracker.currentRevision() != expectedFavoriteRevision
                ) {
                    pendingRefresh = true
                    groupStore.setRefreshing(false)
                    return@withLock false
                }
                // Example: old ids {1,2,3} and new ids {1,3,4} remove only the cache entry for 2.
                // Group 4 has no entry yet.
                val oldIds = stateFlow.value.groups.mapTo(linkedSetOf()) { it.id }
                val newIds = groups.mapTo(linkedSetOf()) { it.id }
                (oldIds - newIds).forEach { groupId ->
                    requestCache.remove(groupId, "groups_reloaded_removed")
                }
                groupStore.setGroups(groups)
                pendingRefresh = false
                groupStore.setRefreshing(false)
                true
            } catch (error: CancellationException) {
                // Cancellation is recorded as the group error before it is rethrown; the outer
                // catch then clears refreshing.
                groupStore.setError(error)
                throw error
            }
        } catch (error: Throwable) {
            groupStore.setRefreshing(false)
            throw error
        }
    }

    /**
     * Success with null content yields an empty list. Failure throws with displayMessage, or
     * "股票列表请求失败" when that is blank, and the exception propagates into requestCache.load.
     */
    private suspend fun loadGroupStocks(groupId: Int): List<StockListItemBean> {
        val response = repository.getStockListByGroupId(groupId)
        if (response.success) {
            return response.content ?: emptyList()
        }
        throw IllegalStateException(response.displayMessage.ifBlank { "股票列表请求失败" })
    }

    /**
     * A group that already shows loaded content is reloaded with activate(); any other group gets
     * initial().
     */
    private fun intentFor(groupId: Int): SnapshotLoadIntent {
        return if (stateFlow.value.getPageState(groupId).content is PageState.LoadedState) {
            SnapshotLoadIntent.activate()
        } else {
            SnapshotLoadIntent.initial()
        }
    }

    /**
     * Passes whether a sync is running. A changed observation sets favoritesSynced, but this
     * method never clears it.
     */
    private fun currentSyncState(): StockOptionFavoriteChangeTracker.RevisionObservation {
        val result = syncSource.reconcile(syncing)
        if (result.changed) favoritesSynced = true
        return result
    }

    /**
     * Covers only the groups known before the following refresh, not groups that the refresh adds.
     */
    private suspend fun syncFavoriteGroups() {
        stateFlow.value.groups.forEach { group ->
            requestCache.invalidate(group.id, "favorite_revision")
        }
    }

    /**
     * Returns true once no revision change remains. It returns false when another sync is running,
     * reconciliation isn't due yet, or a group refresh failed or was discarded. Example: revision
     * 5 is observed and refreshed; during the fetch it becomes 6, so refreshGroups returns false,
     * the loop sees 6 ≠ 5, observes again and refreshes for 6.
     */
    private suspend fun runSyncLoop(): Boolean {
        var current = currentSyncState()
        if (!current.changed) {
            favoritesSynced = false
            return true
        }
        favoritesSynced = true
        // Returning here leaves favoritesSynced true, so loads of the selected group stay blocked
        // until a later call settles the revision.
        if (syncing || !current.shouldReconcile) return false

        syncing = true
        try {
            pendingRefresh = true
            syncFavoriteGroups()
            var completed = refreshGroups(
                force = true,
                expectedFavoriteRevision = current.current
            )
            // If the revision moved since the observation, it observes again; otherwise, after a
            // successful refresh, it takes the pending revision and then observes again.
            while (true) {
                if (StockOptionFavoriteChangeTracker.currentRevision() != current.current) {
                    current = currentSyncState()
                } else {
                    if (!completed) return false
                    syncSource.takePendingRevision()
                    current = currentSyncState()
                }
                if (!current.changed) {
                    favoritesSynced = false
                    return true
                }
                pendingRefresh = true
                syncFavoriteGroups()
                completed = refreshGroups(
                    force = true,
                    expectedFavoriteRevision = current.current
                )
            }
        } finally {
            // Runs on return, failure and cancellation alike, so a later call can start a new
            // loop.
            syncing = false
        }
    }

    /**
     * Tick of the 3-second poller; it loads with a poll intent.
     */
    private suspend fun reloadSelected() {
        if (favoritesSynced) return
        val groupId = stateFlow.value.selectedGroupId ?: return
        refreshGroupData(groupId, SnapshotLoadIntent.poll())
    }

    /**
     * Example: with groups [A,B,C] and B selected, A and C are prefetched; with A selected, only B
     * is. These coroutines are not part of groupJob, so cancelling groupJob does not stop them.
     */
    private fun prefetchNeighbors(selectedGroupId: Int) {
        if (!pageState.visibleWorkAllowed) return
        val groups = stateFlow.value.groups
        val index = groups.indexOfFirst { it.id == selectedGroupId }
        if (index < 0) return
        listOf(index - 1, index + 1)
            .mapNotNull { neighbor -> groups.getOrNull(neighbor) }
            .forEach { group ->
                viewModelScope.launch {
                    refreshGroupData(group.id, SnapshotLoadIntent.prefetch())
                }
            }
    }

    /**
     * Every condition must hold for the poller to run; if any one fails, the poller is stopped.
     */
    private fun scheduleRefresh() {
        if (
            pageState.visibleWorkAllowed &&
            !groupPagerScrolling &&
            !favoritesSynced &&
            stateFlow.value.isTradingTime &&
            stateFlow.value.selectedGroupId != null
        ) {
            debounceTimer.start(3000L)
        } else {
            debounceTimer.stop()
        }
    }

    /**
     * Skips ids that are no longer in the group list. Each dispatchIntent is paired with
     * dispatchReset in finally, even on failure or cancellation.
     */
    private suspend fun refreshGroupData(groupId: Int, intent: SnapshotLoadIntent) {
        if (favoritesSynced) return
        if (stateFlow.value.groups.none { it.id == groupId }) return
        groupStore.dispatchIntent(groupId, intent)
        try {
            refreshGroupIntent(groupId, intent)
        } finally {
            groupStore.dispatchReset(groupId, intent)
        }
    }

    private suspend fun refreshGroupIntent(groupId: Int, intent: SnapshotLoadIntent) {
        val result = requestCache.load(groupId, intent.request)
        dispatchResult(groupId, intent, result)
    }

    /**
     * 同步收藏变更后刷新选中分组（不存在时退回请求的分组），返回实际刷新的分组 ID
     */
    private suspend fun refreshTargetGroup(groupId: Int, intent: SnapshotLoadIntent): Int? {
        // The intent is dispatched and reset on the requested groupId, even when a different
        // target group is refreshed.
        groupStore.dispatchIntent(groupId, intent)
        try {
            if (!runSyncLoop()) return null
            // The selected group is used if it still exists, then the requested group; if neither
            // exists, nothing loads.
            val targetGroupId = stateFlow.value.selectedGroupId
                ?.takeIf { selected -> stateFlow.value.groups.any { it.id == selected } }
                ?: groupId.takeIf { requested -> stateFlow.value.groups.any { it.id == requested } }
                ?: return null
            refreshGroupIntent(targetGroupId, intent)
            return targetGroupId
        } finally {
            groupStore.dispatchReset(groupId, intent)
        }
    }

    private fun dispatchResult(
        groupId: Int,
        intent: SnapshotLoadIntent,
        result: CacheResult<List<StockListItemBean>>
    ) {
        // Fresh, Updated and Unchanged all write the value. Dropped changes nothing. Failures from
        // prefetch are never shown.
        when (result) {
            is CacheResult.Fresh -> groupStore.updateItems(groupId, result.value)
            is CacheResult.Updated -> groupStore.updateItems(groupId, result.value)
            is CacheResult.Unchanged -> groupStore.updateItems(groupId, result.value)
            is CacheResult.Dropped -> Unit
            is CacheResult.Failure -> if (!intent.isPrefetch) {
                groupStore.applyFailure(groupId, result.previous, result.error, intent.feedback)
            }
        }
    }

    /**
     * The poller is stopped first so that it cannot fire during the load that follows. If a sync
     * is already running, only a new observation is recorded and no second loop starts.
     */
    private fun startGroupPolling(groupId: Int) {
        debounceTimer.stop()
        if (!pageState.visibleWorkAllowed) {
            groupJob?.cancel()
            return
        }
        if (syncing) {
            currentSyncState()
            return
        }
        groupJob?.cancel()
        groupJob = viewModelScope.launch {
            if (!runSyncLoop()) {
                scheduleRefresh()
                return@launch
            }
            val selectedGroupId = stateFlow.value.selectedGroupId ?: return@launch
            prefetchNeighbors(selectedGroupId)
            refreshGroupData(selectedGroupId, SnapshotLoadIntent.activate())
            // Reschedules only if the selection did not change while the load ran.
            if (stateFlow.value.selectedGroupId == selectedGroupId) scheduleRefresh()
        }
    }

    /**
     * The flag is true only when the trading-hours request succeeds with content true. It is
     * passed to setLoading, and scheduleRefresh then reads isTradingTime.
     */
    private suspend fun verifyFavorites() {
        val trading = runBooleanRequest({
            val response = repository.isTradingHours()
            response.success && response.content == true
        })
        groupStore.setLoading(trading)
        scheduleRefresh()
    }

    /**
     * Groups and stocks reload only after a settled sync. The trading check always runs, and the
     * timers restart only while visible work is allowed.
     */
    private suspend fun autoRefresh() {
        if (runSyncLoop()) {
            if (!stateFlow.value.isGroupsReady || pendingRefresh) {
                refreshGroups()
            }
            val selectedGroupId = stateFlow.value.selectedGroupId
            if (selectedGroupId != null) {
                prefetchNeighbors(selectedGroupId)
                refreshGroupData(selectedGroupId, intentFor(selectedGroupId))
            }
        }
        verifyFavorites()
        if (!pageState.visibleWorkAllowed) return
        refreshTimer.start(1800000L)
        scheduleRefresh()
    }

    /**
     * 切换选中的自选股分组
     */
    fun selectGroup(groupId: Int) {
        // Even when groupStore.selectGroup returns false, polling restarts if reconciliation is
        // due and no sync is running, so a pending revision can still settle.
        if (!groupStore.selectGroup(groupId)) {
            if (pageState.visibleWorkAllowed && currentSyncState().shouldReconcile && !syncing) {
                startGroupPolling(groupId)
            }
            return
        }
        startGroupPolling(groupId)
    }

    /**
     * 添加自选股分组
     */
    fun addGroup(groupName: String, callback: (Boolean) -> Unit) {
        // The new id is the largest id plus one. Example: ids [1,4,2] give 5, and an empty list
        // gives 1.
        val groupId = (stateFlow.value.groups.maxOfOrNull { it.id } ?: 0) + 1
        launchBooleanRequest(
            block = { repository.addStockGroup(groupName, groupId).success },
            onSuccess = {
                pendingRefresh = true
                refreshGroups()
            },
            callback = callback
        )
    }

    /**
     * 删除自选股分组
     */
    fun deleteGroup(groupId: Int, callback: (Boolean) -> Unit) {
        // The cache entry and the group are removed only after the server succeeds. If the deleted
        // group was selected, polling restarts for whatever selection the store picks next.
        launchBooleanRequest(
            block = { repository.deleteStockGroup(listOf(groupId)).success },
            onSuccess = {
                val previousSelected = stateFlow.value.selectedGroupId
                requestCache.remove(groupId, "group_deleted")
                groupStore.deleteGroup(groupId)
                if (previousSelected == groupId && pageState.visibleWorkAllowed) {
                    stateFlow.value.selectedGroupId?.let(::startGroupPolling)
                }
            },
            callback = callback
        )
    }

    /**
     * 重命名自选股分组
     */
    fun renameGroup(groupId: Int, newName: String, callback: (Boolean) -> Unit) {
        // The name is changed only locally after success; the list is not refetched.
        launchBooleanRequest(
            block = { repository.renameStockGroup(newName, groupId).success },
            onSuccess = { groupStore.renameGroup(groupId, newName) },
            callback = callback
        )
    }

    /**
     * 重排序自选股分组
     */
    fun reorderGroups(oldIndex: Int, newIndex: Int, callback: (Boolean) -> Unit) {
        // Captures the id of the moved group before the move. moveGroup returns null for a move it
        // rejects, and the caller then gets false.
        val currentSelectedGroupId = stateFlow.value.groups.getOrNull(oldIndex)?.id
        val next = groupStore.moveGroup(oldIndex, newIndex)
        if (next == null || currentSelectedGroupId == null) {
            callback(false)
            return
        }
        if (next.selectedGroupId != currentSelectedGroupId) startGroupPolling(currentSelectedGroupId)
        // The ids are read after the local move, so the server receives the new order. On failure,
        // next is applied again with its selection set to the moved group.
        val groupIds = stateFlow.value.groups.map { it.id }
        launchBooleanRequest(
            block = { repository.reorderStockGroup(groupIds).success },
            onFailure = { groupStore.setState(next.copy(selectedGroupId = currentSelectedGroupId)) },
            callback = callback
        )
    }

    /**
     * 外部添加分组后，刷新分组列表
     */
    fun onExternalGroupAdded() {
        // Set even while hidden, so that the next refresh after the page becomes visible refetches
        // the groups.
        pendingRefresh = true
        if (!pageState.visibleWorkAllowed) return
        viewModelScope.launch { refreshGroups() }
    }

    /**
     * 更新页面工作状态
     */
    fun updatePageWorkState(state: PageWorkState) {
        // Only a change in visibleWorkAllowed starts or stops work; other field changes are just
        // stored. Hiding resets scrolling and stops both pollers, and showing starts autoRefresh.
        if (pageState == state) return
        val oldAllowed = pageState.visibleWorkAllowed
        pageState = state
        if (oldAllowed == state.visibleWorkAllowed) return

        retryJob?.cancel()
        groupJob?.cancel()
        if (!state.visibleWorkAllowed) {
            groupPagerScrolling = false
            refreshTimer.stop()
            debounceTimer.stop()
            return
        }
        retryJob = viewModelScope.launch { autoRefresh() }
    }

    /**
     * 重试加载分组
     */
    fun retryGroups() {
        // Does nothing while the groups show a placeholder.
        if (!pageState.visibleWorkAllowed || stateFlow.value.hasGroupsPlaceholder) return
        pendingRefresh = true
        retryJob?.cancel()
        retryJob = viewModelScope.launch { autoRefresh() }
    }

    /**
     * 通知分组内容变化
     */
    fun onGroupContentChanged(groupId: Int) {
        viewModelScope.launch {
            // 将分组缓存标脏，选中分组可见时立即刷新
            requestCache.invalidate(groupId, "eventbus_content_changed")
            // The cache is marked dirty even while the page is hidden; the immediate reload only
            // happens when the page is visible.
            if (!pageState.visibleWorkAllowed) return@launch
            if (stateFlow.value.selectedGroupId == groupId) {
                debounceTimer.stop()
                // The poller is stopped before this load and rescheduled after it, so the next
                // poll comes 3 s after the load finishes.
                refreshGroupData(groupId, SnapshotLoadIntent.mutationReturn())
                scheduleRefresh()
            }
        }
    }

    /**
     * 预取页面数据：分组未就绪时先刷新分组，再加载选中分组
     */
    fun prefetchPage() {
        if (prefetched) return
        prefetched = true
        viewModelScope.launch {
            if (!stateFlow.value.isGroupsReady || pendingRefresh) {
                refreshGroups()
            }
            val groupId = stateFlow.value.selectedGroupId
            if (groupId != null) {
                // A prefetch intent, so a failure here is not shown.
                refreshGroupData(groupId, SnapshotLoadIntent.prefetch())
            }
        }
    }

    /**
     * 刷新指定分组数据
     */
    fun refreshGroup(groupId: Int, intent: SnapshotLoadIntent) {
        val selectedGroupId = stateFlow.value.selectedGroupId
        // poll() is compared by equality; poll intents leave the running poller alone.
        if (selectedGroupId != null && groupId == selectedGroupId && intent != SnapshotLoadIntent.poll()) {
            debounceTimer.stop()
        }
        viewModelScope.launch {
            // The group refreshed may be the selected group rather than groupId.
            refreshTargetGroup(groupId, intent)
        }
    }

    /**
     * 从分组中移除股票
     */
    fun removeStock(groupId: Int, secCode: String, callback: (Boolean) -> Unit) {
        // The repository result is the success value. After success, the cached list is mutated;
        // when mutate returns null, the store's current items are filtered instead.
        launchBooleanRequest(
            block = { repository.removeStocks(listOf(secCode), listOf(groupId)) },
            onSuccess = {
                val optimistic = requestCache.mutate(groupId, "remove_stock") { stocks ->
                    stocks.filterNot { it.secCode == secCode }
                }
                val confirmed =
                    optimistic?.value ?: stateFlow.value.getPageState(groupId).items
                        .filterNot { it.secCode == secCode }
                groupStore.updateItems(groupId, confirmed)
            },
            callback = callback
        )
    }

    /**
     * When scrolling ends, it reschedules only if no groupJob is active, because that job
     * schedules the poller itself when it ends.
     */
    internal fun setGroupPagerScrolling(scrolling: Boolean) {
        if (groupPagerScrolling == scrolling) return
        groupPagerScrolling = scrolling
        if (scrolling) {
            debounceTimer.stop()
        } else if (groupJob?.isActive != true) {
            scheduleRefresh()
        }
    }

    /**
     * 将股票移到分组置顶并同步后端
     *
     * 流程：本地乐观更新置顶 → 同步后端 → 失败则本地回滚到原顺序，callback 收到 false
     *
     * @param groupId 当前分组 ID
     * @param secCode 待置顶股票的 secCode
     * @param callback 是否成功（false=已本地回滚）
     */
    fun moveStockToTop(groupId: Int, secCode: String, callback: (Boolean) -> Unit) {
        // Example: [A,B,C] with C moved becomes [C,A,B]. An index of 0 or -1 reports true without
        // a request.
        val currentStocks = stateFlow.value.getPageState(groupId).items
        val currentIdx = currentStocks.indexOfFirst { it.secCode == secCode }
        if (currentIdx <= 0) {
            // 已是首位或不存在，不需要做任何事
            callback(true)
            return
        }
        val shuffled = currentStocks.toMutableList().apply {
            add(0, removeAt(currentIdx))
        }
        // The update shows locally before the request. On failure, both cache and store go back to
        // the list captured before launch, and a null secCode is sent as "".
        viewModelScope.launch {
            val optimistic = requestCache.mutate(groupId, "move_stock_to_top") { shuffled }
            groupStore.updateItems(groupId, optimistic?.value ?: shuffled)
            val secCodesInNewOrder = shuffled.map { it.secCode ?: "" }
            val ok = runBooleanRequest({ repository.reorderStockList(groupId, secCodesInNewOrder) })
            if (!ok) {
                requestCache.mutate(groupId, "move_stock_to_top_rollback") { currentStocks }
                groupStore.updateItems(groupId, currentStocks)
            }
            callback(ok)
        }
    }
}
