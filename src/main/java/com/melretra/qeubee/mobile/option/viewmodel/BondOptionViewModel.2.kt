package com.melretra.qeubee.mobile.option.viewmodel

import account.AccountManager
import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import batch.BatchConfigBuilder
import batch.BatchFlushPolicy
import app.batch.BatchProcessor
import app.bond.option.BondGroupSnapshot
import app.bond.option.BondIdentity
import app.bond.option.BondOptionState
import app.bond.option.BondSortField
import app.bond.option.BondSortState
import app.bond.option.GroupStateStore
import bondgroup.GroupTab
import bondgroup.LandscapeArgs
import bondgroup.ReorderToken
import app.bond.option.ScrollAnchor
import bondgroup.defaultSortState
import bondgroup.moveToTop
import bondgroup.normalizeTradeKey
import bondgroup.parseSortOrder
import bondgroup.reconcileBondSnapshot
import bondgroup.restoreOrder
import bondgroup.tradeIdentityOf
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.option.bean.BondListResponse
import com.melretra.qeubee.mobile.option.bean.LastDealInfo
import com.melretra.qeubee.mobile.option.bean.toBondBbo
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.network.response.mapContent
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.state.PageResult
import com.melretra.qeubee.websocket.consumer.data.resp.BondOptionUpdateBean
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean
import cache.command.CommandGate
import cache.command.CommandResult
import command.isSucceeded
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import loader.loadWithDefaultGroup
import pageerror.PageErrorType
import app.activation.PageWorkState
import app.stocklist.state.BboBatchKey
import app.stocklist.state.SelectionTarget
import app.stocklist.state.TradeBatchKey
import app.optiongroup.OptionGroupRepository
import session.RealtimeSession
import app.snapshot.KeyedSnapshotPolicy
import snapshot.LoadMode
import snapshot.LoadResult
import snapshot.MutationResult
import app.snapshot.SnapshotCache
import snapshot.SnapshotCachePolicy
import app.snapshot.SnapshotContentPolicy
import app.snapshot.SnapshotLoadIntent
import app.snapshot.SnapshotReconcilePolicy
import subscription.SubscriptionBinder
import app.subscription2.BatchSubscription
import app.subscription2.GroupSubscription

class BondOptionViewModel(
    private val repository: OptionGroupRepository = OptionGroupRepository()
) : WebSocketViewModel() {

    private val groupCache = GroupStateStore()
    val state: StateFlow<BondOptionState> = groupCache.state
    private val commandRunner = CommandGate()
    private val mutex = Mutex()
    private var lastSyncedRevision = -1L
    private val pipeline: SnapshotCache<BondGroupSnapshot> = SnapshotCache.create(
        KeyedSnapshotPolicy(
            cachePolicy = SnapshotCachePolicy(BOND_SNAPSHOT_MAX_SIZE, BOND_SNAPSHOT_FRESHNESS_MILLIS),
            contentPolicy = SnapshotContentPolicy(
                { snapshot: BondGroupSnapshot -> snapshot.hashCode().toString() },
                { old: BondGroupSnapshot, new: BondGroupSnapshot -> old == new }
            ),
            reconcilePolicy = SnapshotReconcilePolicy(
                setOf(
                    SnapshotLoadIntent.activate().request.source,
                    SNAPSHOT_MUTATION_SOURCE_TRADE_BATCH,
                    SNAPSHOT_MUTATION_SOURCE_BBO_BATCH
                )
            ) { input ->
                val fetched = input.fetched
                // Reconciliation happens only when a fetch produced data. The two flags tell
                // reconcileBondSnapshot whether trade or BBO batches mutated the snapshot. Without
                // fetched data there is nothing to reconcile, and the lambda yields null.
                if (fetched != null) {
                    reconcileBondSnapshot(
                        input.base,
                        input.current,
                        fetched,
                        input.mutations.sources.contains(SNAPSHOT_MUTATION_SOURCE_TRADE_BATCH),
                        input.mutations.sources.contains(SNAPSHOT_MUTATION_SOURCE_BBO_BATCH)
                    )
                } else {
                    null
                }
            }
        ),
        ::loadGroupSnapshot
    )

    // ── 数据管理 ──
    private val groupSubscriptions = mutableMapOf<String, GroupSubscription>()
    private val groupBondKeys = mutableMapOf<String, Set<String>>()
    private val groupKeys = mutableSetOf<String>()

    // ── 页面状态 ──
    private var pageState = PageWorkState()
    private var loadJob: Job? = null
    private var selectJob: Job? = null
    private var refreshJob: Deferred<Boolean>? = null
    private var subscription: BatchSubscription? = null

    // ── Epoch & Revision ──
    // 选中分组变化或页面失活时递增，用于丢弃过期的加载与推送结果
    private var epoch = 0L
    /**
     * Bumped whenever the group list must be refetched; compared with lastSyncedRevision.
     */
    private var revision = 0L
    private var preferredGroup: String? = null
    private var prefetchStarted = false
    /**
     * Distinguishes the first activation from later returns.
     */
    private var activationCount = 0L

    // ── 批量处理器 ──
    private lateinit var tradeCollector: BatchProcessor<TradeBatchKey, BondOptionUpdateBean>
    private lateinit var bboCollector: BatchProcessor<BboBatchKey, BrokerBboBestBean>

    init {
        setupBatchCollectors()
    }

    private fun ensureGroupSubscription(groupKey: String, force: Boolean) {
        val existing = groupSubscriptions[groupKey]
        if (existing != null) {
            if (force) {
                // An existing subscription is refreshed only when forced; otherwise it is reused
                // as is.
                existing.refresh(groupKey)
            }
            return
        }
        val created = SubscriptionBinder.bindGroup(socketClient(), groupKey)
        groupSubscriptions[groupKey] = created
    }

    private fun onGroupSnapshot(groupKey: String, snapshot: BondGroupSnapshot) {
        if (groupKey.isBlank()) {
            return
        }
        groupKeys.add(groupKey)
        // The key is recorded even while subscriptions are disabled, so restoreSubscriptions can
        // rebuild it later.
        if (pageState.subscriptionEnabled) {
            ensureGroupSubscription(groupKey, false)
            storeGroupBondKeys(groupKey, snapshot)
        }
    }

    private fun storeGroupBondKeys(groupKey: String, snapshot: BondGroupSnapshot) {
        val identities = extractBondIdentities(snapshot)
        if (identities.isEmpty()) {
            // An empty identity set removes the entry, so the group adds no topics.
            groupBondKeys.remove(groupKey)
        } else {
            groupBondKeys[groupKey] = identities
        }
        syncSubscriptionTopics()
    }

    private fun syncSubscriptionTopics() {
        val bondKeys = collectAllTopics().toList()
        val existingSubscription = subscription
        // No gateway subscription is created just to send an empty topic list. An existing one
        // does receive the empty list.
        if (existingSubscription == null && bondKeys.isEmpty()) {
            return
        }
        (existingSubscription ?: obtainSubscription()).updateTopics(bondKeys)
    }

    private fun collectAllTopics(): Set<String> {
        val topics = LinkedHashSet<String>()
        for (keys in groupBondKeys.values) {
            topics.addAll(keys)
        }
        return topics
    }

    private fun obtainSubscription(): BatchSubscription {
        // At most one gateway subscription exists; it is reused until releaseSubscriptions.
        subscription?.let { return it }
        return SubscriptionBinder.bindGateway(socketClient(), RealtimeSession.channel()).also {
            subscription = it
        }
    }

    private fun releaseSubscriptions() {
        for (groupSubscription in groupSubscriptions.values) {
            groupSubscription.release()
        }
        groupSubscriptions.clear()
        groupBondKeys.clear()
        subscription?.release()
        subscription = null
    }

    private fun stopSubscriptions() {
        releaseSubscriptions()
    }

    private fun resubscribe() {
        if (!pageState.subscriptionEnabled) {
            stopSubscriptions()
            return
        }
        // Rebuilds topics from current snapshots, then forces a refresh on every group
        // subscription.
        restoreSubscriptions()
        for (groupKey in groupSubscriptions.keys) {
            ensureGroupSubscription(groupKey, true)
        }
        syncSubscriptionTopics()
    }

    fun restoreSubscriptions() {
        // Topics are rebuilt only from snapshots still held in state; groups without a snapshot
        // contribute none.
        groupBondKeys.clear()
        for (groupKey in groupKeys.toList()) {
            ensureGroupSubscription(groupKey, false)
            val snapshot = state.value.groupState(groupKey).snapshot
            if (snapshot != null) {
                val identities = extractBondIdentities(snapshot)
                if (identities.isNotEmpty()) {
                    groupBondKeys[groupKey] = identities
                }
            }
        }
        syncSubscriptionTopics()
    }

    fun extractBondIdentities(snapshot: BondGroupSnapshot): Set<String> {
        // Without broker-best permission a group contributes no topics.
        if (!snapshot.hasBrokerBestPermission) {
            return emptySet()
        }
        return snapshot.items
            .mapNotNull { BondIdentity.fromBondItem(it) }
            .mapTo(LinkedHashSet()) { it.key }
    }

    fun clearAll() {
        groupKeys.clear()
        releaseSubscriptions()
    }

    fun removeGroupSubscription(groupKey: String) {
        groupKeys.remove(groupKey)
        groupSubscriptions.remove(groupKey)?.release()
        groupBondKeys.remove(groupKey)
        syncSubscriptionTopics()
    }

    // ── 批量处理管道 ──

    private fun setupBatchCollectors() {
        setupBatching {
            val tradeConfig = BatchConfigBuilder<TradeBatchKey, BondOptionUpdateBean>().apply {
                maxBatchSize = REALTIME_BATCH_MAX_SIZE
                maxDelayMillis = REALTIME_BATCH_MAX_DELAY_MILLIS
                minDelayMillis = REALTIME_BATCH_MIN_DELAY_MILLIS
                initialDelayMillis = 0L
                // Trade and BBO collectors use identical limits and the DISCARD flush policy.
                flushPolicy = BatchFlushPolicy.DISCARD
                maxBufferSize = REALTIME_BATCH_MAX_BUFFER_SIZE
                handler = this@BondOptionViewModel::applyTradeBatch
            }
            tradeCollector = collectors.register(
                TRADE_COLLECTOR,
                BatchConfig(
                    tradeConfig.maxBatchSize,
                    tradeConfig.maxDelayMillis,
                    tradeConfig.minDelayMillis,
                    tradeConfig.initialDelayMillis,
                    tradeConfig.flushPolicy,
                    tradeConfig.maxBufferSize
                ),
                tradeConfig.handler ?: { }
            )
            val bboConfig = BatchConfigBuilder<BboBatchKey, BrokerBboBestBean>().apply {
                maxBatchSize = REALTIME_BATCH_MAX_SIZE
                maxDelayMillis = REALTIME_BATCH_MAX_DELAY_MILLIS
                minDelayMillis = REALTIME_BATCH_MIN_DELAY_MILLIS
                initialDelayMillis = 0L
                flushPolicy = BatchFlushPolicy.DISCARD
                maxBufferSize = REALTIME_BATCH_MAX_BUFFER_SIZE
                handler = this@BondOptionViewModel::applyBboBatch
            }
            bboCollector = collectors.register(
                BBO_COLLECTOR,
                BatchConfig(
                    bboConfig.maxBatchSize,
                    bboConfig.maxDelayMillis,
                    bboConfig.minDelayMillis,
                    bboConfig.initialDelayMillis,
                    bboConfig.flushPolicy,
                    bboConfig.maxBufferSize
                ),
                bboConfig.handler ?: { }
            )
        }
    }

    private fun pauseCollectors() {
        tradeCollector.pause()
        bboCollector.pause()
    }

    private fun onPageActivated() {
        // The first activation loads the group list normally. Later activations go through
        // onExternalReturn, which invalidates every group first.
        val isReactivation = activationCount > 0L
        activationCount += 1
        loadJob?.cancel()
        selectJob?.cancel()
        loadJob = launchTracked {
            if (isReactivation) {
                onExternalReturn()
            } else {
                syncGroups()
            }
            loadSelectedGroup()
        }
    }

    private fun onPageDeactivated() {
        loadJob?.cancel()
        selectJob?.cancel()
        // Bumping epoch makes every queued batch and in-flight foreground load for the previous
        // selection fail isCurrentSelection.
        epoch += 1
        pauseCollectors()
    }

    internal suspend fun applyBboBatch(batches: Map<BboBatchKey, List<BrokerBboBestBean>>) {
        val context = currentSelectionContext() ?: return
        val latest = batches
            .filterKeys { it.matches(context) }
            .mapValues { (_, values) -> values.lastOrNull() }
            .filterValues { it != null }

        // Each key keeps only its last value. If one bond received three quotes inside a batch,
        // only the third is applied. Batches are dropped once the selection or epoch has moved on.
        if (latest.isEmpty() || !isCurrentSelection(context.groupKey, context.epoch)) {
            return
        }

        val result = pipeline.mutate(context.groupKey, SNAPSHOT_MUTATION_SOURCE_BBO_BATCH) { snapshot ->
            if (!isCurrentSelection(context.groupKey, context.epoch)) {
                snapshot
            } else {
                snapshot.copy(items = snapshot.items.map { bond ->
                    var updated = bond
                    val identity = BondIdentity.fromBondItem(bond)
                    if (identity != null) {
                        val bean = latest.entries.firstOrNull { it.key.identity == identity }?.value
                        if (bean != null) {
                            val bbo = bean.toBondBbo()
                            if (bond.bondBboDTO != bbo) {
                                updated = bond.copy(bondBboDTO = bbo)
                            }
                        }
                    }
                    updated
                })
            }
        }
        // The UI target is updated only when the mutation changed something and the batch still
        // belongs to the current selection.
        if (result != null && result.changed && isCurrentSelection(context.groupKey, context.epoch)) {
            groupCache.setTargetSnapshot(context.groupKey, result.after)
        }
    }

    internal suspend fun applyTradeBatch(batches: Map<TradeBatchKey, List<BondOptionUpdateBean>>) {
        val context = currentSelectionContext() ?: return
        val latest = batches
            .filterKeys { it.matches(context) }
            .mapValues { (_, values) -> values.lastOrNull() }
            .filterValues { it != null }

        if (latest.isEmpty() || !isCurrentSelection(context.groupKey, context.epoch)) {
            return
        }

        val result = pipeline.mutate(context.groupKey, SNAPSHOT_MUTATION_SOURCE_TRADE_BATCH) { snapshot ->
            if (!isCurrentSelection(context.groupKey, context.epoch)) {
                snapshot
            } else {
                snapshot.copy(items = snapshot.items.map { bond ->
                    var updated = bond
                    val update = latest.entries.firstOrNull { it.key.tradeIdentity == tradeIdentityOf(bond) }?.value
                    if (update != null) {
                        val lastDeal = LastDealInfo(update.type, update.bidPrice, update.bp)
                        if (bond.lastDeal != lastDeal) {
                            updated = bond.copy(lastDeal = lastDeal)
                        }
                    }
                    updated
                })
            }
        }
        if (result != null && result.changed && isCurrentSelection(context.groupKey, context.epoch)) {
            groupCache.setTargetSnapshot(context.groupKey, result.after)
        }
    }

    fun currentSelectionContext(): SelectionTarget? {
        if (!pageState.active) {
            return null
        }
        val targetGroupKey = state.value.selectedGroupKey
        return if (targetGroupKey != null) SelectionTarget(targetGroupKey, epoch) else null
    }

    /**
     * All three must hold. A key captured before a selection change, a deactivation or a list
     * merge carries an older epoch and fails here.
     */
    fun isCurrentSelection(groupKey: String, epoch: Long): Boolean =
        pageState.active &&
            state.value.selectedGroupKey == groupKey &&
            this.epoch == epoch

    // ── Snapshot 请求 ──

    suspend fun loadGroupSnapshot(groupKey: String) =
        safeRequest { repository.getGroupBonds(groupKey) }.mapContent { response: BondListResponse? ->
            if (response != null) {
                // A null bond list becomes an empty snapshot rather than a failure.
                BondGroupSnapshot((response.bondList ?: emptyList()).toList(), response.brokerBest)
            } else {
                null
            }
        }

    // 已有内容时以 REVALIDATE 模式加载；被取消时对当前选中分组再重试一次
    private suspend fun loadWithRevalidation(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long
    ): LoadResult<BondGroupSnapshot> {
        val hasContent = state.value.groupState(groupKey).hasContent
        // A group that already shows content is revalidated rather than loaded fresh, so the
        // existing rows can stay visible.
        val request = if (hasContent) intent.request.copy(mode = LoadMode.REVALIDATE) else intent.request
        val first = pipeline.load(groupKey, request)
        if (first !is LoadResult.Cancelled) {
            return first
        }
        // A cancelled load marks the group stale. Only a foreground load for the still-current
        // selection retries, once, and always in REVALIDATE mode.
        groupCache.markStale(groupKey)
        if (intent.background || !isCurrentSelection(groupKey, expectedEpoch)) {
            return first
        }
        val retried = pipeline.load(groupKey, intent.request.copy(mode = LoadMode.REVALIDATE))
        if (retried is LoadResult.Cancelled) {
            groupCache.markStale(groupKey)
        }
        return retried
    }

    suspend fun runGroupRequest(groupKey: String, intent: SnapshotLoadIntent, expectedEpoch: Long): Boolean {
        // Unknown groups return false before beginLoading, so no loading flag is left set for
        // them.
        if (!state.value.groups.any { it.key == groupKey }) {
            return false
        }
        // beginLoading and endLoading are paired through finally, so the flag is cleared on
        // failure and on cancellation as well.
        groupCache.beginLoading(groupKey, intent)
        try {
            val result = loadWithRevalidation(groupKey, intent, expectedEpoch)
            return applyLoadResult(groupKey, intent, expectedEpoch, result)
        } finally {
            groupCache.endLoading(groupKey, intent)
        }
    }

    suspend fun applyLoadResult(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long,
        result: LoadResult<BondGroupSnapshot>
    ): Boolean {
        val snapshot: BondGroupSnapshot
        when (result) {
            is LoadResult.Fetched -> {
                snapshot = result.snapshot
                groupCache.setSnapshot(groupKey, snapshot)
            }
            is LoadResult.Shared -> {
                snapshot = result.snapshot
                groupCache.setSnapshot(groupKey, snapshot)
            }
            is LoadResult.Cached -> {
                snapshot = result.snapshot
                groupCache.setSnapshot(groupKey, snapshot)
            }
            is LoadResult.Cancelled -> return false
            is LoadResult.Failed -> {
                // Background loads such as prefetch fail silently. Only foreground intents surface
                // an error state.
                if (!intent.background) {
                    groupCache.setLoadFailed(groupKey, result.fallback, result.error, result.message)
                }
                return false
            }
        }
        groupCache.clearError(groupKey)
        promoteJoinedPrefetchValidation(groupKey, intent, expectedEpoch, result)
        if (intent.resetSort) {
            groupCache.setSort(groupKey, defaultSortState())
        }
        // Subscriptions follow only foreground loads of the current selection. Prefetched
        // neighbours never subscribe.
        if (!intent.background && isCurrentSelection(groupKey, expectedEpoch)) {
            onGroupSnapshot(groupKey, snapshot)
        }
        return true
    }

    private suspend fun promoteJoinedPrefetchValidation(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long,
        result: LoadResult<BondGroupSnapshot>
    ) {
        // A foreground load that joined a prefetch still in flight records an identity mutation
        // under the activate source. The activate source is one of the sources listed in the
        // reconcile policy.
        val isForeground = intent == SnapshotLoadIntent.activate() || intent == SnapshotLoadIntent.resume()
        val source = when (result) {
            is LoadResult.Fetched -> result.origin.source
            is LoadResult.Shared -> result.origin.source
            is LoadResult.Cached -> result.origin.source
            is LoadResult.Cancelled, is LoadResult.Failed -> return
        }
        if (isForeground &&
            isCurrentSelection(groupKey, expectedEpoch) &&
            result.joined &&
            source == SnapshotLoadIntent.prefetch().request.source
        ) {
            pipeline.mutate(groupKey, SnapshotLoadIntent.activate().request.source) { it }
        }
    }

    suspend fun mutateSnapshot(
        groupKey: String,
        source: String,
        transform: (BondGroupSnapshot) -> BondGroupSnapshot
    ): MutationResult<BondGroupSnapshot>? {
        // If the cache holds no snapshot, the group is loaded with the recover intent and the
        // mutation is tried once more. A second null is returned unchanged.
        var mutation = pipeline.mutate(groupKey, source, transform)
        if (mutation == null) {
            runGroupRequest(groupKey, SnapshotLoadIntent.recover(), epoch)
            mutation = pipeline.mutate(groupKey, source, transform)
        }
        if (mutation != null) {
            groupCache.setSnapshot(groupKey, mutation.after)
        }
        return mutation
    }

    suspend fun onGroupMutated(groupKey: String, snapshot: BondGroupSnapshot) {
        if (isCurrentSelection(groupKey, epoch)) {
            onGroupSnapshot(groupKey, snapshot)
        }
    }

    suspend fun loadSelectedGroup() {
        val groupKey = state.value.selectedGroupKey ?: return
        // The epoch is captured before prefetching starts, so the selected-group load is checked
        // against the selection as it was on entry.
        val expectedEpoch = epoch
        prefetchNeighbors(groupKey)
        runGroupRequest(
            groupKey,
            if (state.value.groupState(groupKey).isInitial) SnapshotLoadIntent.activate() else SnapshotLoadIntent.resume(),
            expectedEpoch
        )
    }

    fun prefetchNeighbors(selectedGroupKey: String) {
        if (!pageState.active) {
            return
        }
        val groups = state.value.groups
        val index = groups.indexOfFirst { it.key == selectedGroupKey }
        if (index < 0) {
            return
        }
        // Only the adjacent tabs are prefetched. With groups [A, B, C], selecting B prefetches A
        // and C; selecting A prefetches only B.
        val neighbors = listOf(index - 1, index + 1).mapNotNull { groups.getOrNull(it) }
        for (group in neighbors) {
            launchTracked {
                runGroupRequest(group.key, SnapshotLoadIntent.prefetch(), epoch)
            }
        }
    }

    suspend fun onExternalReturn() {
        val keys = state.value.groups.map { it.key }
        for (groupKey in keys) {
            // On return from outside, every group's cache is invalidated and marked stale before a
            // forced sync.
            pipeline.invalidate(groupKey, "external_return")
            groupCache.markStale(groupKey)
        }
        syncGroups(force = true)
    }

    // ── 分组列表 ──

    fun refreshGroupsIfNeeded(): Boolean = !state.value.hasContent || lastSyncedRevision < revision

    fun bumpRevision() {
        revision += 1
    }

    // 同一时间只运行一次分组同步，其余调用复用正在进行的任务
    suspend fun syncGroups(force: Boolean = false, preferredGroupKey: String? = null): Boolean {
        if (force) {
            bumpRevision()
        }
        if (preferredGroupKey != null) {
            preferredGroup = preferredGroupKey
        }
        // Loops until the group list is current. A sync that finds the revision bumped mid-fetch
        // returns true without updating lastSyncedRevision, so the next pass runs again. For
        // example, a sync starts at revision 3 and a bump to 4 arrives during the fetch: that
        // result is dropped, 3 < 4 keeps the loop going, and a second sync runs at 4.
        while (refreshGroupsIfNeeded()) {
            // The mutex only guards refreshJob, so concurrent callers share one running sync. The
            // job is started in viewModelScope, so cancelling one awaiting caller does not cancel
            // the shared sync. UNDISPATCHED starts performGroupSync before this lock block
            // returns.
            val job = mutex.withLock {
                refreshJob?.takeIf { it.isActive }
                    ?: viewModelScope.async(start = CoroutineStart.UNDISPATCHED) { performGroupSync() }
                        .also { refreshJob = it }
            }
            val success = try {
                job.await()
            } finally {
                mutex.withLock {
                    // Another caller may already have replaced refreshJob, so it is cleared only
                    // when it is still this job and has finished.
                    if (refreshJob == job && job.isCompleted) {
                        refreshJob = null
                    }
                }
            }
            // A failed sync ends the loop at once; an error is not retried here.
            if (!success) {
                return false
            }
        }
        return true
    }

    suspend fun performGroupSync(): Boolean {
        val requestedRevision = revision
        groupCache.setGroupsLoading(true)
        try {
            return when (val result = fetchGroupList()) {
                is PageResult.Success -> {
                    val groups = result.data
                    // A sync that started before a newer revision is discarded. It still returns
                    // true, so the loop in syncGroups fetches again.
                    if (requestedRevision != revision) {
                        return true
                    }
                    val previousSelected = state.value.selectedGroupKey
                    val previousKeys = state.value.groups.mapTo(LinkedHashSet()) { it.key }
                    val removedKeys = previousKeys - groups.mapTo(LinkedHashSet()) { it.key }
                    groupCache.mergeGroups(groups, preferredGroup)
                    lastSyncedRevision = requestedRevision
                    preferredGroup = null
                    // mergeGroups may pick a different selected group. Bumping epoch then drops
                    // loads and pushed batches begun for the old selection.
                    if (state.value.selectedGroupKey != previousSelected) {
                        epoch += 1
                    }
                    // Groups missing from the new list lose their cached snapshot and their
                    // subscriptions. Otherwise their topics would stay in the gateway
                    // subscription.
                    for (groupKey in removedKeys) {
                        pipeline.evict(groupKey, "groups_reloaded_removed")
                        removeGroupSubscription(groupKey)
                    }
                    true
                }
                is PageResult.Error -> {
                    groupCache.setGroupsError(result.reason, result.message)
                    false
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            groupCache.setGroupsException(e)
            throw e
        } finally {
            groupCache.setGroupsLoading(false)
        }
    }

    suspend fun fetchGroupList(): PageResult<List<GroupTab>> {
        // Set inside the fetch lambda and read by the third lambda and after the call. When
        // permission is denied, that predicate is false, as it is when groups already exist.
        var permissionDenied = false
        val outcome = loadWithDefaultGroup(
            {
                val response = safeRequest { repository.getGroupList(AccountManager.userId()) }
                permissionDenied = response.isPermissionDenied
                response
            },
            {
                val result = commandRunner.run(DEFAULT_GROUP_COMMAND) {
                    repository.addGroup(AccountManager.userId(), DEFAULT_GROUP_NAME).success
                }
                // Counts as created only when the command actually ran and returned true.
                result is CommandResult.Executed && result.value as Boolean
            },
            { !permissionDenied && state.value.groups.isEmpty() }
        )
        if (permissionDenied) {
            return PageResult.Error(PageErrorType.PERMISSION_DENIED)
        }
        val list = outcome?.data
        if (list != null) {
            return PageResult.Success(list.toGroupTabs())
        }
        return PageResult.Error()
    }

    fun List<OptionGroupListBean>.toGroupTabs(): List<GroupTab> =
        mapNotNull { bean ->
            val groupKey = bean.groupKey ?: ""
            if (groupKey.isBlank()) {
                null
            } else {
                GroupTab(
                    groupKey,
                    bean.groupName ?: "",
                    bean.order?.toIntOrNull() ?: Int.MAX_VALUE,
                    bean.isDeafult == "1" || bean.isDeafult.equals("true", ignoreCase = true),
                    bean.collectionCount ?: 0
                )
            }
        }.sortedBy { it.order }

    suspend fun moveGroup(oldIndex: Int, newIndex: Int): Boolean {
        val previousSelected = state.value.selectedGroupKey
        // reorder returns null when nothing can be applied, and then no request is sent. The
        // optimistic reorder can also change the selection, which needs a new epoch and a reload.
        val token = groupCache.reorder(oldIndex, newIndex) ?: return false
        if (state.value.selectedGroupKey != previousSelected) {
            epoch += 1
            if (pageState.active) {
                selectJob?.cancel()
                selectJob = launchTracked {
                    loadSelectedGroup()
                }
            }
        }
        val success = runBooleanRequest({
            repository.reorderGroup(AccountManager.userId(), token.fixedGroupKey, token.orderPayload).success
        })
        settleGroupReorder(token, success)
        return success
    }

    private suspend fun settleGroupReorder(token: ReorderToken, success: Boolean) {
        // On success with no newer reorder, nothing else is needed. On failure with no newer
        // reorder, the local selection is restored if possible. Every other case resyncs the list,
        // preferring the fixed group.
        val isLatest = state.value.orderRevision == token.optimisticRevision
        if (success && isLatest) {
            return
        }
        if (!success && isLatest && groupCache.restoreSelection(token)) {
            return
        }
        syncGroups(true, token.fixedGroupKey)
    }

    suspend fun onGroupDeleted(groupKey: String) {
        val previousSelected = state.value.selectedGroupKey
        pipeline.evict(groupKey, "group_deleted")
        removeGroupSubscription(groupKey)
        groupCache.removeGroup(groupKey)
        if (state.value.selectedGroupKey == previousSelected) {
            return
        }
        epoch += 1
        if (!pageState.active) {
            return
        }
        loadSelectedGroup()
    }

    suspend fun moveBondToTopInternal(groupKey: String, identity: BondIdentity): Boolean {
        // If the cache has no snapshot, the group is loaded with the activate intent and the move
        // is tried once more.
        var mutation = pipeline.mutate(groupKey, "move_bond_to_top") { snapshot ->
            snapshot.copy(items = moveToTop(snapshot.items, identity))
        }
        if (mutation == null) {
            if (!runGroupRequest(groupKey, SnapshotLoadIntent.activate(), epoch)) {
                return false
            }
            mutation = pipeline.mutate(groupKey, "move_bond_to_top") { snapshot ->
                snapshot.copy(items = moveToTop(snapshot.items, identity))
            }
        }
        if (mutation == null) {
            return false
        }
        // The pre-move order is captured so a rollback can put the rows back where they were.
        val originalOrder = mutation.before.items.mapNotNull { BondIdentity.fromBondItem(it) }
        val previousSort = state.value.groupState(groupKey).sortState
        groupCache.setSnapshot(groupKey, mutation.after)
        // A null sort revision aborts before the request is sent.
        val sortRevision = groupCache.setSort(groupKey, defaultSortState()) ?: return false
        val success = runBooleanRequest({
            repository.reorderBonds(groupKey, mutation.after.items)
        })
        // Commit or rollback is applied to the latest snapshot rather than mutation.after, because
        // batches may have changed it during the request.
        val settled = pipeline.mutate(
            groupKey,
            if (success) "move_bond_to_top_commit" else "move_bond_to_top_rollback"
        ) { latest ->
            latest.copy(
                items = if (success) moveToTop(latest.items, identity) else restoreOrder(latest.items, originalOrder)
            )
        }
        if (settled != null) {
            groupCache.setSnapshot(groupKey, settled.after)
        }
        if (!success) {
            // Only the sort revision set above is restored, so a sort the user changed in the
            // meantime is kept.
            groupCache.restoreSort(groupKey, sortRevision, previousSort)
        }
        return success
    }

    // ── 公开操作 ──

    fun addGroup(groupName: String, callback: (Boolean) -> Unit) {
        launchExclusiveBooleanRequest(
            key = "add_group:$groupName",
            request = {
                val userId = AccountManager.userId()
                repository.addGroup(userId, groupName).success
            },
            onSuccess = { syncGroups(force = true) },
            callback = callback
        )
    }

    fun applyExternalSort(groupKey: String, sortField: String, sortType: String) {
        val sortState = BondSortState(BondSortField.fromCode(sortField), parseSortOrder(sortType))
        groupCache.setSort(groupKey, sortState)
    }

    fun collectBboPayload(bean: BrokerBboBestBean) {
        if (!pageState.active) {
            return
        }
        val groupKey = state.value.selectedGroupKey ?: return
        val snapshot = state.value.groupState(groupKey).snapshot
        // Quotes are queued only for the selected group when it has broker-best permission. Blank
        // bond keys or markets are ignored.
        if (snapshot == null || !snapshot.hasBrokerBestPermission) {
            return
        }
        val bondKey = bean.bondKey ?: ""
        val listedMarket = bean.listedMarket ?: ""
        if (bondKey.isBlank() || listedMarket.isBlank()) {
            return
        }
        // The key carries the current epoch, so matches filters it out after the selection
        // changes.
        val key = BboBatchKey(groupKey, epoch, BondIdentity(bondKey, listedMarket))
        // emit suspends, so it runs in viewModelScope and this callback does not block.
        viewModelScope.launch {
            bboCollector.emit(key, bean)
        }
    }

    fun collectTradePayload(bean: BondOptionUpdateBean) {
        if (!pageState.active) {
            return
        }
        val groupKey = state.value.selectedGroupKey ?: return
        val tradeIdentity = normalizeTradeKey(bean.keys ?: "")
        if (tradeIdentity.isBlank()) {
            return
        }
        val key = TradeBatchKey(groupKey, epoch, tradeIdentity)
        viewModelScope.launch {
            tradeCollector.emit(key, bean)
        }
    }

    fun currentLandscapeArgs(): LandscapeArgs? {
        val value = state.value
        val groupKey = value.selectedGroupKey ?: return null
        val group = value.groups.firstOrNull { it.key == groupKey } ?: return null
        val sortState = value.groupState(groupKey).sortState
        return LandscapeArgs(group.key, group.name, sortState.field.code, sortState.order.name)
    }

    fun cycleSort(groupKey: String, field: BondSortField) {
        val next = state.value.groupState(groupKey).sortState.cycle(field)
        groupCache.setSort(groupKey, next)
        // Clearing the sort reloads the group to bring back server order.
        if (next.order == TabSortOrder.NONE) {
            refreshGroup(groupKey, SnapshotLoadIntent.sortReset())
        }
    }

    fun deleteGroup(groupKey: String, callback: (Boolean) -> Unit) {
        launchExclusiveBooleanRequest(
            key = "delete_group:$groupKey",
            request = {
                repository.deleteGroup(groupKey, AccountManager.userId()).success
            },
            onSuccess = { onGroupDeleted(groupKey) },
            callback = callback
        )
    }

    fun moveBondToTop(groupKey: String, identity: BondIdentity, callback: (Boolean) -> Unit) {
        launchTracked {
            callback(moveBondToTopInternal(groupKey, identity))
        }
    }

    override fun onCleared() {
        clearAll()
        super.onCleared()
    }

    fun onExternalGroupAdded() {
        bumpRevision()
        if (!pageState.active) {
            return
        }
        launchTracked {
            if (syncGroups()) {
                loadSelectedGroup()
            }
        }
    }

    fun onGroupContentChanged(groupKey: String) {
        launchTracked {
            pipeline.invalidate(groupKey, "external_invalidation")
            groupCache.markStale(groupKey)
            if (pageState.active && state.value.selectedGroupKey == groupKey) {
                runGroupRequest(groupKey, SnapshotLoadIntent.invalidated(), epoch)
            }
        }
    }

    fun onResubscribe() {
        launchTracked {
            resubscribe()
        }
    }

    fun prefetchPage() {
        // Runs at most once per view model.
        if (prefetchStarted) {
            return
        }
        prefetchStarted = true
        launchTracked {
            if (refreshGroupsIfNeeded()) {
                syncGroups()
            }
            val groupKey = state.value.selectedGroupKey
            if (groupKey != null) {
                runGroupRequest(groupKey, SnapshotLoadIntent.prefetch(), epoch)
            }
        }
    }

    fun refreshGroup(groupKey: String, intent: SnapshotLoadIntent) {
        val expectedEpoch = epoch
        launchTracked {
            runGroupRequest(groupKey, intent, expectedEpoch)
        }
    }

    fun removeBond(groupKey: String, identity: BondIdentity, callback: (Boolean) -> Unit) {
        launchExclusiveBooleanRequest(
            key = "delete_bond:$groupKey:${identity.key}",
            request = {
                repository.removeBond(groupKey, identity.bondKey, AccountManager.userId(), identity.listedMarket).success
            },
            onSuccess = {
                val mutation = mutateSnapshot(groupKey, "remove_bond") { snapshot ->
                    snapshot.copy(items = snapshot.items.filter { BondIdentity.fromBondItem(it) != identity })
                }
                if (mutation != null) {
                    onGroupMutated(groupKey, mutation.after)
                }
            },
            callback = callback
        )
    }

    fun renameGroup(groupKey: String, newName: String, callback: (Boolean) -> Unit) {
        launchExclusiveBooleanRequest(
            key = "rename_group:$groupKey",
            request = {
                val response = repository.renameGroup(groupKey, AccountManager.userId(), newName)
                response.success && response.content == true
            },
            onSuccess = { groupCache.renameGroup(groupKey, newName) },
            callback = callback
        )
    }

    fun reorderGroups(oldIndex: Int, newIndex: Int, callback: (Boolean) -> Unit) {
        launchTracked {
            val result = commandRunner.run(GROUP_REORDER_COMMAND) {
                moveGroup(oldIndex, newIndex)
            }
            callback(result.isSucceeded())
        }
    }

    fun retryGroups() {
        if (pageState.active && !state.value.isGroupsLoading) {
            loadJob?.cancel()
            loadJob = launchTracked {
                if (syncGroups(force = true)) {
                    loadSelectedGroup()
                }
            }
        }
    }

    fun saveScrollAnchor(groupKey: String, anchor: ScrollAnchor?) {
        groupCache.saveScrollAnchor(groupKey, anchor)
    }

    fun selectGroup(groupKey: String) {
        // epoch changes only when the selection actually changed. A pending select job is
        // cancelled even while inactive.
        if (groupCache.select(groupKey)) {
            epoch += 1
            val expectedEpoch = epoch
            selectJob?.cancel()
            if (pageState.active) {
                selectJob = launchTracked {
                    prefetchNeighbors(groupKey)
                    runGroupRequest(groupKey, SnapshotLoadIntent.activate(), expectedEpoch)
                }
            }
        }
    }

    fun setGroupPagerScrolling(scrolling: Boolean) {
        // Collectors pause while the pager scrolls and resume only if the page is active.
        if (scrolling) {
            pauseCollectors()
            return
        }
        if (pageState.active) {
            tradeCollector.resume()
            bboCollector.resume()
        }
    }

    fun updatePageWorkState(state: PageWorkState) {
        if (pageState == state) {
            return
        }
        val previous = pageState
        pageState = state
        // Subscription changes are applied before activation changes.
        if (previous.subscriptionEnabled != state.subscriptionEnabled) {
            if (state.subscriptionEnabled) {
                restoreSubscriptions()
            } else {
                stopSubscriptions()
            }
        }
        if (previous.active != state.active) {
            if (state.active) {
                onPageActivated()
            } else {
                onPageDeactivated()
            }
        }
    }

    private companion object {
        const val BBO_COLLECTOR = "bond_option_bbo"
        /**
         * Snapshots older than this many milliseconds count as stale; at most 64 groups are
         * cached.
         */
        const val BOND_SNAPSHOT_FRESHNESS_MILLIS = 1000L
        const val BOND_SNAPSHOT_MAX_SIZE = 64
        const val DEFAULT_GROUP_COMMAND = "create_default_bond_group"
        const val DEFAULT_GROUP_NAME = "\u5173\u6ce8\u4e00"
        const val GROUP_REORDER_COMMAND = "reorder_bond_groups"
        const val REALTIME_BATCH_MAX_BUFFER_SIZE = 500
        const val REALTIME_BATCH_MAX_DELAY_MILLIS = 100L
        const val REALTIME_BATCH_MAX_SIZE = 40
        /**
         * A batch flushes between 16 and 100 ms after it starts or at 40 items; up to 500 items
         * are buffered.
         */
        const val REALTIME_BATCH_MIN_DELAY_MILLIS = 16L
        const val SNAPSHOT_MUTATION_SOURCE_BBO_BATCH = "bbo_batch"
        const val SNAPSHOT_MUTATION_SOURCE_TRADE_BATCH = "trade_batch"
        const val TRADE_COLLECTOR = "bond_option_trade"
    }
}
