/*
 * Keeps a list of bond groups and each group's bonds in step with the server and with pushed
 * quotes. The group list is fetched from the repository into GroupStateStore, whose state flow the
 * UI observes. Each group's bond snapshot is loaded through a keyed SnapshotCache, and pushed
 * trade and BBO updates are folded into the selected group's snapshot through two batch
 * processors. An epoch counter is captured when work starts and checked by isCurrentSelection
 * before results land; it is bumped whenever the selection changes or the page deactivates, so
 * stale loads and batches are dropped. updatePageWorkState drives subscriptions and loading as the
 * page is selected, shown or hidden.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import account.AccountModule
import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import app.batch.FlushPolicy
import app.batch.BatchProcessor
import app.batch.keyedBy
import app.bond.option.BondGroupReorderToken
import app.bond.option.BondGroupSnapshot
import app.bond.option.BondIdentity
import app.bond.option.BondLandscapeArgs
import app.bond.option.BondOptionGroup
import app.bond.option.BondOptionState
import app.bond.option.BondSortField
import app.bond.option.BondSortState
import app.bond.option.GroupStateStore
import app.bond.option.ScrollAnchor
import app.bond.option.defaultState
import app.bond.option.mergeSnapshots
import app.bond.option.moveToFront
import app.bond.option.orderByIdentities
import app.bond.option.parseSortOrder
import app.favorite2.fetchListRetrying
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageResult
import app.bond.option.identityKey
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.bean.LastDealInfo
import com.melretra.qeubee.mobile.option.bean.toBondBbo
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import failure.LoadFailureReason
import com.melretra.qeubee.websocket.consumer.data.resp.BondOptionUpdateBean
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean
import cache.command.CommandGate
import cache.command.CommandResult
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.activation.PageWorkState
import app.stocklist.state.BboBatchKey
import app.stocklist.state.SelectionTarget
import app.stocklist.state.TradeBatchKey
import app.optiongroup.OptionGroupRepository
import app.snapshot.CacheMode
import app.snapshot.CacheResult
import app.snapshot.KeyedSnapshotPolicy
import app.snapshot.SnapshotCache
import app.snapshot.SnapshotCachePolicy
import app.snapshot.SnapshotContentPolicy
import app.snapshot.SnapshotLoadIntent
import app.snapshot.SnapshotMutationResult
import app.snapshot.SnapshotReconcilePolicy
import specs.SubscriptionSpecs
import subscription.SubscriptionBinder
import app.subscription2.BatchSubscription
import app.subscription2.GroupSubscription

/**
 * All group and bond requests go through repository, which defaults to a new OptionGroupRepository
 * when none is passed.
 */
class BondOptionViewModel(
    private val repository: OptionGroupRepository = OptionGroupRepository()
) : WebSocketViewModel() {

    /**
     * groupCache owns the page state. The class writes only through its methods and reads back
     * through state.value.
     */
    private val groupCache = GroupStateStore()
    val state: StateFlow<BondOptionState> = groupCache.readOnlyStateFlow
    /**
     * Commands run under fixed keys (DEFAULT_GROUP_COMMAND, GROUP_REORDER_COMMAND). A result
     * counts only when it is CommandResult.Executed.
     */
    private val commandRunner = CommandGate()
    /**
     * Guards only the read-and-replace of refreshJob in syncGroups, so concurrent callers share
     * one in-flight group sync.
     */
    private val mutex = Mutex()
    /**
     * Revision of the last group list applied. Starting at -1 while revision starts at 0 makes
     * refreshGroupsIfNeeded true before the first sync, because -1 < 0.
     */
    private var lastSyncedRevision = -1L
    /**
     * Holds one snapshot per group key, at most BOND_SNAPSHOT_MAX_SIZE, treated as fresh for
     * BOND_SNAPSHOT_FRESHNESS_MILLIS, and loaded by loadGroupSnapshot. Content is fingerprinted by
     * hashCode and compared with equals. The reconcile set names the activate load source and both
     * batch sources; for these the lambda merges with mergeSnapshots.
     */
    private val pipeline: SnapshotCache<String, BondGroupSnapshot> = SnapshotCache(
        KeyedSnapshotPolicy(
            cache = SnapshotCachePolicy(BOND_SNAPSHOT_MAX_SIZE, BOND_SNAPSHOT_FRESHNESS_MILLIS),
            content = SnapshotContentPolicy(
                { snapshot: BondGroupSnapshot -> snapshot.hashCode().toString() },
                { old: BondGroupSnapshot, new: BondGroupSnapshot -> old == new }
            ),
            reconcile = SnapshotReconcilePolicy(
                setOf(
                    SnapshotLoadIntent.activate().request.source,
                    SNAPSHOT_MUTATION_SOURCE_TRADE_BATCH,
                    SNAPSHOT_MUTATION_SOURCE_BBO_BATCH
                )
            ) { input ->
                // Without the snapshot from when the request started there is nothing to merge
                // against, and the lambda yields null. The two flags tell mergeSnapshots whether
                // trade or BBO batches mutated the snapshot meanwhile.
                val requestStart = input.requestStart
                if (requestStart != null) {
                    mergeSnapshots(
                        input.authoritative,
                        input.current,
                        requestStart,
                        input.mutationWindow.sources.contains(SNAPSHOT_MUTATION_SOURCE_TRADE_BATCH),
                        input.mutationWindow.sources.contains(SNAPSHOT_MUTATION_SOURCE_BBO_BATCH)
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
    /**
     * Maps a group key to the bond composite keys it contributes to the BBO list subscription. A
     * group with no keys is removed rather than mapped to an empty set.
     */
    private val groupBondKeys = mutableMapOf<String, Set<String>>()
    /**
     * Every group that produced a snapshot. It survives releaseSubscriptions, so
     * restoreSubscriptions can rebuild subscriptions; only clearAll and removeGroupSubscription
     * drop entries.
     */
    private val groupKeys = mutableSetOf<String>()

    // ── 页面状态 ──
    private var pageState = PageWorkState()
    /**
     * loadJob is the activation or retry load and selectJob is the load started by a selection
     * change. Each is cancelled before it is replaced, so at most one of each runs.
     */
    private var loadJob: Job? = null
    private var selectJob: Job? = null
    /**
     * The in-flight group sync that syncGroups callers join; it is cleared once completed.
     */
    private var refreshJob: Deferred<Boolean>? = null
    /**
     * The single BBO list subscription. obtainSubscription creates it lazily and
     * releaseSubscriptions drops it.
     */
    private var subscription: BatchSubscription? = null

    // ── Epoch & Revision ──
    // 选中分组变化或页面失活时递增，用于丢弃过期的加载与推送结果
    private var epoch = 0L
    /**
     * Counts requests for a fresh group list. syncGroups keeps syncing until lastSyncedRevision
     * reaches it.
     */
    private var revision = 0L
    /**
     * Handed to setGroups on the next applied sync, then cleared.
     */
    private var preferredGroup: String? = null
    /**
     * Makes prefetchPage run its work at most once per view model.
     */
    private var prefetchStarted = false
    /**
     * 0 means the page has never been activated. The first activation syncs groups and later ones
     * go through onExternalReturn.
     */
    private var activationCount = 0L

    // ── 批量处理器 ──
    private lateinit var tradeCollector: BatchProcessor<BondOptionUpdateBean>
    /**
     * Both collectors are assigned in init by setupBatchCollectors before any method can use them.
     */
    private lateinit var bboCollector: BatchProcessor<BrokerBboBestBean>

    init {
        setupBatchCollectors()
    }

    /**
     * Keeps one subscription per group key. An existing one is kept and is rebound through
     * updateGroup only when force is true, so repeated calls with force false do nothing.
     */
    private fun ensureGroupSubscription(groupKey: String, force: Boolean) {
        val existing = groupSubscriptions[groupKey]
        if (existing != null) {
            if (force) {
                existing.updateGroup(groupKey)
            }
            return
        }
        val created = SubscriptionBinder.bindGroup(workEvents, groupKey)
        groupSubscriptions[groupKey] = created
    }

    /**
     * Blank keys are ignored. The key is always remembered, but the subscription and bond keys are
     * set up only while navigation is selected.
     */
    private fun onGroupSnapshot(groupKey: String, snapshot: BondGroupSnapshot) {
        if (groupKey.isBlank()) {
            return
        }
        groupKeys.add(groupKey)
        if (pageState.navigationSelected) {
            ensureGroupSubscription(groupKey, false)
            storeGroupBondKeys(groupKey, snapshot)
        }
    }

    /**
     * An empty identity set, for example from a snapshot without broker-best permission, removes
     * the group's entry. The topics are then resent.
     */
    private fun storeGroupBondKeys(groupKey: String, snapshot: BondGroupSnapshot) {
        val identities = extractBondIdentities(snapshot)
        if (identities.isEmpty()) {
            groupBondKeys.remove(groupKey)
        } else {
            groupBondKeys[groupKey] = identities
        }
        syncSubscriptionTopics()
    }

    /**
     * Sends the whole merged topic list each time. No subscription is created just to send
     * nothing, but an existing one does receive an empty list, for example after the last group
     * with keys is removed.
     */
    private fun syncSubscriptionTopics() {
        val bondKeys = collectAllTopics().toList()
        val existingSubscription = subscription
        if (existingSubscription == null && bondKeys.isEmpty()) {
            return
        }
        (existingSubscription ?: obtainSubscription()).replace(bondKeys)
    }

    /**
     * LinkedHashSet keeps first-seen order and drops duplicates, so a bond held by two groups is
     * one topic.
     */
    private fun collectAllTopics(): Set<String> {
        val topics = LinkedHashSet<String>()
        for (keys in groupBondKeys.values) {
            topics.addAll(keys)
        }
        return topics
    }

    /**
     * Returns the cached subscription, or binds a bboBestSpec list subscription on workEvents and
     * caches it.
     */
    private fun obtainSubscription(): BatchSubscription {
        subscription?.let { return it }
        return SubscriptionBinder.bindList(workEvents, SubscriptionSpecs.bboBestSpec()).also {
            subscription = it
        }
    }

    /**
     * Releases every group subscription and the BBO subscription and forgets bond keys. groupKeys
     * is kept so subscriptions can be restored.
     */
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

    /**
     * When navigation is not selected, everything is released. Otherwise restoreSubscriptions
     * rebuilds keys and creates missing subscriptions, then each existing group subscription is
     * forcibly rebound and the topics are resent.
     */
    private fun resubscribe() {
        if (!pageState.navigationSelected) {
            stopSubscriptions()
            return
        }
        restoreSubscriptions()
        for (groupKey in groupSubscriptions.keys) {
            ensureGroupSubscription(groupKey, true)
        }
        syncSubscriptionTopics()
    }

    /**
     * Bond keys are rebuilt from the snapshots now in state, not from the pipeline. Clearing first
     * drops groups whose snapshot is gone or whose permission was lost. A copy of groupKeys is
     * iterated.
     */
    fun restoreSubscriptions() {
        groupBondKeys.clear()
        for (groupKey in groupKeys.toList()) {
            ensureGroupSubscription(groupKey, false)
            val snapshot = state.value.getPageState(groupKey).snapshot
            if (snapshot != null) {
                val identities = extractBondIdentities(snapshot)
                if (identities.isNotEmpty()) {
                    groupBondKeys[groupKey] = identities
                }
            }
        }
        syncSubscriptionTopics()
    }

    /**
     * Without broker-best permission no bond gets a BBO topic. Items with no BondIdentity are
     * skipped, and the composite keys keep item order.
     */
    fun extractBondIdentities(snapshot: BondGroupSnapshot): Set<String> {
        if (!snapshot.hasBrokerBestPermission) {
            return emptySet()
        }
        return snapshot.items
            .mapNotNull { BondIdentity.fromBondItem(it) }
            .mapTo(LinkedHashSet()) { it.compositeKey }
    }

    /**
     * Also forgets groupKeys, so a later restoreSubscriptions has nothing to rebuild.
     */
    fun clearAll() {
        groupKeys.clear()
        releaseSubscriptions()
    }

    /**
     * Drops the group from every subscription map and resends the topics without its bonds.
     */
    fun removeGroupSubscription(groupKey: String) {
        groupKeys.remove(groupKey)
        groupSubscriptions.remove(groupKey)?.release()
        groupBondKeys.remove(groupKey)
        syncSubscriptionTopics()
    }

    // ── 批量处理管道 ──

    private fun setupBatchCollectors() {
        // Both collectors share this config: up to 40 items per batch, a 16 ms minimum interval, a
        // 100 ms maximum delay and 500 pending items, with FlushPolicy.DISCARD.
        val config = BatchConfig(
            batchSize = REALTIME_BATCH_MAX_SIZE,
            minInterval = REALTIME_BATCH_MIN_DELAY_MILLIS,
            maxDelay = REALTIME_BATCH_MAX_DELAY_MILLIS,
            initialDelay = 0L,
            maxPending = REALTIME_BATCH_MAX_BUFFER_SIZE,
            flushPolicy = FlushPolicy.DISCARD
        )
        // Each flush groups pending items by their batch key through keyedBy and hands the map to
        // the matching apply method.
        tradeCollector = BatchProcessor(TRADE_COLLECTOR, config, viewModelScope) {
            applyTradeBatch(keyedBy())
        }
        bboCollector = BatchProcessor(BBO_COLLECTOR, config, viewModelScope) {
            applyBboBatch(keyedBy())
        }
    }

    /**
     * Pausing suspends, so it is launched and this returns before the collectors are actually
     * paused.
     */
    private fun pauseCollectors() {
        viewModelScope.launch {
            tradeCollector.pause()
            bboCollector.pause()
        }
    }

    /**
     * The counter is read before it is incremented, so the first call sees 0 and runs syncGroups,
     * and every later call runs onExternalReturn. Either way the selected group is then loaded.
     * Earlier load and select jobs are cancelled first.
     */
    private fun onPageActivated() {
        val isReactivation = activationCount > 0L
        activationCount += 1
        viewModelScope.launch {
            tradeCollector.resume()
            bboCollector.resume()
        }
        loadJob?.cancel()
        selectJob?.cancel()
        loadJob = viewModelScope.launch {
            if (isReactivation) {
                onExternalReturn()
            } else {
                syncGroups()
            }
            loadSelectedGroup()
        }
    }

    /**
     * Bumping epoch makes loads and batches started before deactivation fail isCurrentSelection,
     * even if they finish later.
     */
    private fun onPageDeactivated() {
        loadJob?.cancel()
        selectJob?.cancel()
        epoch += 1
        pauseCollectors()
    }

    /**
     * Keeps only the batch keys that match the current selection and takes the newest bean of each
     * key. Because mutate suspends, the selection is checked before mutate, inside the transform
     * and again before the store is written. Bonds whose BBO is unchanged keep their instance.
     */
    internal suspend fun applyBboBatch(batches: Map<BboBatchKey, List<BrokerBboBestBean>>) {
        val context = currentSelectionContext() ?: return
        val latest = batches
            .filterKeys { it.matches(context) }
            .mapValues { (_, values) -> values.lastOrNull() }
            .filterValues { it != null }

        // For example, a batch whose keys all carry the previous epoch filters down to nothing and
        // returns here.
        if (latest.isEmpty() || !isCurrentSelection(context.groupKey, context.epoch)) {
            return
        }

        // If the selection moved while mutate was waiting, the transform hands back the snapshot
        // untouched.
        val result = pipeline.mutate(context.groupKey, SNAPSHOT_MUTATION_SOURCE_BBO_BATCH) { snapshot ->
            if (!isCurrentSelection(context.groupKey, context.epoch)) {
                snapshot
            } else {
                snapshot.copy(items = snapshot.items.map { bond ->
                    var updated = bond
                    val identity = BondIdentity.fromBondItem(bond)
                    if (identity != null) {
                        // Matches by BondIdentity equality against each batch key, so a bond
                        // without an identity is never updated.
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
        // The store is written only when the cache reports a content change, so an all-equal batch
        // causes no UI update.
        if (result != null && result.contentChanged && isCurrentSelection(context.groupKey, context.epoch)) {
            groupCache.setTargetSnapshot(context.groupKey, result.value)
        }
    }

    /**
     * Same flow as applyBboBatch, except bonds are matched by identityKey() against the
     * upper-cased trade identity and the update sets lastDeal.
     */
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
                    val update = latest.entries.firstOrNull { it.key.tradeIdentity == bond.identityKey() }?.value
                    if (update != null) {
                        // LastDealInfo is compared with equals, so a repeated identical deal
                        // leaves the bond instance unchanged.
                        val lastDeal = LastDealInfo(update.type, update.bidPrice, update.bp)
                        if (bond.lastDeal != lastDeal) {
                            updated = bond.copy(lastDeal = lastDeal)
                        }
                    }
                    updated
                })
            }
        }
        if (result != null && result.contentChanged && isCurrentSelection(context.groupKey, context.epoch)) {
            groupCache.setTargetSnapshot(context.groupKey, result.value)
        }
    }

    /**
     * Null while visible work is not allowed or no group is selected. Otherwise it pairs the
     * selected key with the current epoch.
     */
    internal fun currentSelectionContext(): SelectionTarget? {
        if (!pageState.visibleWorkAllowed) {
            return null
        }
        val targetGroupKey = state.value.selectedGroupKey
        return if (targetGroupKey != null) SelectionTarget(targetGroupKey, epoch) else null
    }

    /**
     * All three must hold. For example, a load started under epoch 3 is stale once selectGroup has
     * moved epoch to 4, even if the same group is selected again.
     */
    fun isCurrentSelection(groupKey: String, epoch: Long): Boolean =
        pageState.visibleWorkAllowed &&
            state.value.selectedGroupKey == groupKey &&
            this.epoch == epoch

    // ── Snapshot 请求 ──

    // A failed response throws, so the cache keeps its previous snapshot and reports a failure.
    suspend fun loadGroupSnapshot(groupKey: String): BondGroupSnapshot {
        // check throws IllegalStateException with the status and message when the response failed
        // or has no content.
        val response = runRequest { repository.getBondListByGroupKey(groupKey) }
        val content = response.content
        check(response.success && content != null) { "bond_group_failed status=${response.status} message=${response.message}" }
        // A null bondList becomes an empty snapshot. toList makes a new list from the response
        // content.
        return BondGroupSnapshot((content.bondList ?: emptyList()).toList(), content.brokerBest)
    }

    // 已有内容时以 REVALIDATE 模式加载；被取消时对当前选中分组再重试一次
    private suspend fun loadWithRevalidation(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long
    ): CacheResult<BondGroupSnapshot> {
        // Whether content exists is read from the page state, not from the pipeline.
        val hasContent = state.value.getPageState(groupKey).snapshot != null
        val request = if (hasContent) intent.request.copy(cacheMode = CacheMode.REVALIDATE) else intent.request
        val first = pipeline.load(groupKey, request)
        if (first !is CacheResult.Dropped) {
            return first
        }
        // A dropped load marks the group stale. Only a foreground load for the still-current
        // selection retries, once, and always in REVALIDATE mode.
        groupCache.markPageRefreshing(groupKey)
        if (intent.isPrefetch || !isCurrentSelection(groupKey, expectedEpoch)) {
            return first
        }
        // The retry uses intent.request rather than the first attempt's request.
        val retried = pipeline.load(groupKey, intent.request.copy(cacheMode = CacheMode.REVALIDATE))
        if (retried is CacheResult.Dropped) {
            groupCache.markPageRefreshing(groupKey)
        }
        return retried
    }

    /**
     * Returns true only when applyLoadResult applied a snapshot.
     */
    suspend fun runGroupRequest(groupKey: String, intent: SnapshotLoadIntent, expectedEpoch: Long): Boolean {
        // Unknown groups return false before requestLoad, so no loading flag is left set for
        // them.
        if (!state.value.groups.any { it.key == groupKey }) {
            return false
        }
        // requestLoad and requestClear are paired through finally, so the flag is cleared on
        // failure and on cancellation as well.
        groupCache.requestLoad(groupKey, intent)
        try {
            val result = loadWithRevalidation(groupKey, intent, expectedEpoch)
            return applyLoadResult(groupKey, intent, expectedEpoch, result)
        } finally {
            groupCache.requestClear(groupKey, intent)
        }
    }

    /**
     * Fresh, Updated and Unchanged all store the snapshot. Dropped returns false without touching
     * the page. Failure records the previous value, error and reason only for non-prefetch loads,
     * so a failed neighbour prefetch shows no error.
     */
    suspend fun applyLoadResult(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long,
        result: CacheResult<BondGroupSnapshot>
    ): Boolean {
        // A loaded snapshot replaces any error state of the page.
        val snapshot: BondGroupSnapshot
        when (result) {
            is CacheResult.Fresh -> {
                snapshot = result.value
                groupCache.setLoadedSnapshot(groupKey, snapshot)
            }
            is CacheResult.Updated -> {
                snapshot = result.value
                groupCache.setLoadedSnapshot(groupKey, snapshot)
            }
            is CacheResult.Unchanged -> {
                snapshot = result.value
                groupCache.setLoadedSnapshot(groupKey, snapshot)
            }
            is CacheResult.Dropped -> return false
            is CacheResult.Failure -> {
                if (!intent.isPrefetch) {
                    groupCache.setPageFailed(groupKey, result.previous, result.error, result.reason)
                }
                return false
            }
        }
        promoteJoinedPrefetchValidation(groupKey, intent, expectedEpoch, result)
        // The intent is compared by equality with a new sortReset intent. A matching load resets
        // the group's sort to defaultState after the data arrives.
        if (intent == SnapshotLoadIntent.sortReset()) {
            groupCache.setSortState(groupKey, defaultState)
        }
        // Prefetches and loads for a group no longer selected under the same epoch leave
        // subscriptions alone.
        if (!intent.isPrefetch && isCurrentSelection(groupKey, expectedEpoch)) {
            onGroupSnapshot(groupKey, snapshot)
        }
        return true
    }

    /**
     * Acts only when an activate or poll load for the current selection joined a load whose source
     * was prefetch. In that case the group is passed through mutate under the activate source with
     * an identity transform, so the items stay as they are.
     */
    private suspend fun promoteJoinedPrefetchValidation(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long,
        result: CacheResult<BondGroupSnapshot>
    ) {
        val isForeground = intent == SnapshotLoadIntent.activate() || intent == SnapshotLoadIntent.poll()
        val source = when (result) {
            is CacheResult.Fresh -> result.metadata.source
            is CacheResult.Updated -> result.metadata.source
            is CacheResult.Unchanged -> result.metadata.source
            is CacheResult.Dropped, is CacheResult.Failure -> return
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
    ): SnapshotMutationResult<BondGroupSnapshot>? {
        // If the cache holds no snapshot, the group is loaded after a mutation and the
        // mutation is tried once more. A second null is returned unchanged.
        var mutation = pipeline.mutate(groupKey, source, transform)
        if (mutation == null) {
            // The retry load uses the current epoch, not one captured by the caller.
            runGroupRequest(groupKey, SnapshotLoadIntent.mutationReturn(), epoch)
            mutation = pipeline.mutate(groupKey, source, transform)
        }
        if (mutation != null) {
            // The store gets the mutated snapshot here. Subscriptions are updated only when the
            // caller goes on to onGroupMutated.
            groupCache.setLoadedSnapshot(groupKey, mutation.value)
        }
        return mutation
    }

    /**
     * Refreshes subscriptions only for the group selected now under the current epoch.
     */
    suspend fun onGroupMutated(groupKey: String, snapshot: BondGroupSnapshot) {
        if (isCurrentSelection(groupKey, epoch)) {
            onGroupSnapshot(groupKey, snapshot)
        }
    }

    /**
     * epoch is captured before neighbours are prefetched. The prefetches are launched and not
     * awaited. A page still in IdleState loads with activate, and any other page loads with poll.
     */
    suspend fun loadSelectedGroup() {
        val groupKey = state.value.selectedGroupKey ?: return
        val expectedEpoch = epoch
        prefetchNeighbors(groupKey)
        runGroupRequest(
            groupKey,
            if (state.value.getPageState(groupKey).content == PageState.IdleState) SnapshotLoadIntent.activate() else SnapshotLoadIntent.poll(),
            expectedEpoch
        )
    }

    /**
     * Prefetches the groups on either side of the selection. For example, with the selection at
     * index 0 of three groups, -1 is dropped and only index 1 is fetched. Each prefetch runs in
     * its own coroutine and reads epoch when it starts.
     */
    fun prefetchNeighbors(selectedGroupKey: String) {
        if (!pageState.visibleWorkAllowed) {
            return
        }
        val groups = state.value.groups
        val index = groups.indexOfFirst { it.key == selectedGroupKey }
        if (index < 0) {
            return
        }
        val neighbors = listOf(index - 1, index + 1).mapNotNull { groups.getOrNull(it) }
        for (group in neighbors) {
            viewModelScope.launch {
                runGroupRequest(group.key, SnapshotLoadIntent.prefetch(), epoch)
            }
        }
    }

    /**
     * Every known group is invalidated and marked refreshing. The forced sync then bumps revision,
     * so the list is fetched again.
     */
    suspend fun onExternalReturn() {
        val keys = state.value.groups.map { it.key }
        for (groupKey in keys) {
            pipeline.invalidate(groupKey, "external_return")
            groupCache.markPageRefreshing(groupKey)
        }
        syncGroups(force = true)
    }

    // ── 分组列表 ──

    fun refreshGroupsIfNeeded(): Boolean = !state.value.hasContent || lastSyncedRevision < revision

    /**
     * Marks the group list stale; the next syncGroups fetches it.
     */
    fun bumpRevision() {
        revision += 1
    }

    // 同一时间只运行一次分组同步，其余调用复用正在进行的任务
    suspend fun syncGroups(force: Boolean = false, preferredGroupKey: String? = null): Boolean {
        // force bumps revision, so a sync runs even when groups are already shown.
        if (force) {
            bumpRevision()
        }
        if (preferredGroupKey != null) {
            preferredGroup = preferredGroupKey
        }
        // Loops because revision can move during a sync. For example, with lastSynced 0 and
        // revision 1, a sync starts for 1. A bump to 2 arrives during the fetch, so
        // performGroupSync discards its result and returns true. The loop sees 0 < 2 and syncs
        // again.
        while (refreshGroupsIfNeeded()) {
            // A new sync is started in viewModelScope, so cancelling one caller does not cancel
            // the shared sync. UNDISPATCHED runs it at once until its first suspension.
            val job = mutex.withLock {
                refreshJob?.takeIf { it.isActive }
                    ?: viewModelScope.async(start = CoroutineStart.UNDISPATCHED) { performGroupSync() }
                        .also { refreshJob = it }
            }
            val success = try {
                job.await()
            } finally {
                mutex.withLock {
                    // Cleared only if it is still this job and it has finished, so a newer job
                    // stored by another caller is kept.
                    if (refreshJob == job && job.isCompleted) {
                        refreshJob = null
                    }
                }
            }
            if (!success) {
                return false
            }
        }
        return true
    }

    /**
     * Wraps the fetch between setLoading(true) and, through finally, setLoading(false).
     */
    suspend fun performGroupSync(): Boolean {
        val requestedRevision = revision
        groupCache.setLoading(true)
        try {
            return when (val result = fetchGroupList()) {
                is PageResult.Success -> {
                    @Suppress("UNCHECKED_CAST") val groups = result.value as List<BondOptionGroup>
                    // A revision bumped during the fetch makes this result stale. It is skipped
                    // with true, and syncGroups loops.
                    if (requestedRevision != revision) {
                        return true
                    }
                    val previousSelected = state.value.selectedGroupKey
                    val previousKeys = state.value.groups.mapTo(LinkedHashSet()) { it.key }
                    // Keys present before but missing from the new list, computed before setGroups
                    // replaces the list.
                    val removedKeys = previousKeys - groups.mapTo(LinkedHashSet()) { it.key }
                    groupCache.setGroups(groups, preferredGroup)
                    lastSyncedRevision = requestedRevision
                    preferredGroup = null
                    // setGroups may pick a different selected group. Bumping epoch then drops
                    // loads and pushed batches begun for the old selection.
                    if (state.value.selectedGroupKey != previousSelected) {
                        epoch += 1
                    }
                    // Removed groups are evicted from the snapshot cache and from every
                    // subscription.
                    for (groupKey in removedKeys) {
                        pipeline.remove(groupKey, "groups_reloaded_removed")
                        removeGroupSubscription(groupKey)
                    }
                    true
                }
                is PageResult.Failure -> {
                    groupCache.setFailed(reason = result.reason)
                    false
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception marks the groups failed and is rethrown, so syncGroups' await
            // throws too.
            groupCache.setFailed(error = e)
            throw e
        } finally {
            groupCache.setLoading(false)
        }
    }

    suspend fun fetchGroupList(): PageResult {
        // Set from the latest list response. It takes precedence over whatever fetchListRetrying
        // returns.
        var permissionDenied = false
        val outcome = fetchListRetrying(
            firstSource = {
                val response = runRequest { repository.getOptionGroupList(AccountModule.userId()) }
                permissionDenied = response.isPermissionDenied
                response.takeIf { it.success }?.content
            },
            secondSource = secondSource@{
                // The default group is created only when permission was not denied and no groups
                // exist yet.
                if (permissionDenied || state.value.groups.isNotEmpty()) return@secondSource false
                // The create request runs under DEFAULT_GROUP_COMMAND through commandRunner.
                val result = commandRunner.execute(DEFAULT_GROUP_COMMAND) {
                    runRequest { repository.addGroup(AccountModule.userId(), DEFAULT_GROUP_NAME) }.success
                }
                // Counts as created only when the command executed and the request reported
                // success.
                result is CommandResult.Executed && result.value as Boolean
            },
            errorHandler = {}
        )
        if (permissionDenied) {
            return PageResult.Failure(LoadFailureReason.PERMISSION_DENIED)
        }
        val list = outcome?.groups
        if (list != null) {
            return PageResult.Success(list.toGroupTabs())
        }
        // No groups and no permission denial gives a failure without a reason.
        return PageResult.Failure()
    }

    /**
     * Null or blank keys are dropped, a null name becomes empty and a null count becomes 0. A
     * non-numeric order becomes Int.MAX_VALUE and sorts last. For example, orders "2", null and
     * "1" give 1, 2, then the null one; sortedBy keeps input order among equal values.
     */
    fun List<OptionGroupListBean>.toGroupTabs(): List<BondOptionGroup> =
        mapNotNull { bean ->
            val groupKey = bean.groupKey ?: ""
            if (groupKey.isBlank()) {
                null
            } else {
                BondOptionGroup(
                    groupKey,
                    bean.groupName ?: "",
                    bean.order?.toIntOrNull() ?: Int.MAX_VALUE,
                    bean.isDeafult == "1" || bean.isDeafult.equals("true", ignoreCase = true),
                    bean.collectionCount ?: 0
                )
            }
        }.sortedBy { it.order }

    /**
     * The move is applied locally first, and a null token means it was refused. If the move
     * changed the selection, epoch is bumped and the new selection is reloaded while the page is
     * visible. The server is then told the new order and settleGroupReorder resolves the outcome.
     */
    suspend fun moveGroup(oldIndex: Int, newIndex: Int): Boolean {
        val previousSelected = state.value.selectedGroupKey
        val token = groupCache.moveGroup(oldIndex, newIndex) ?: return false
        if (state.value.selectedGroupKey != previousSelected) {
            epoch += 1
            if (pageState.visibleWorkAllowed) {
                selectJob?.cancel()
                selectJob = viewModelScope.launch {
                    loadSelectedGroup()
                }
            }
        }
        val success = runBooleanRequest({
            repository.updateGroupOrder(AccountModule.userId(), token.movedGroupKey, token.fixedGroupKey).success
        })
        settleGroupReorder(token, success)
        return success
    }

    /**
     * isLatest means no other list change happened since the optimistic move. Success with
     * isLatest keeps the local order. Failure with isLatest first tries restoreSelection. Every
     * other case forces a sync that prefers token.fixedGroupKey.
     */
    private suspend fun settleGroupReorder(token: BondGroupReorderToken, success: Boolean) {
        val isLatest = state.value.groupsRevision == token.optimisticRevision
        if (success && isLatest) {
            return
        }
        if (!success && isLatest && groupCache.restoreSelection(token)) {
            return
        }
        syncGroups(true, token.fixedGroupKey)
    }

    /**
     * The group is removed from the cache, the subscriptions and the store. A reload follows only
     * if the deletion changed the selection and the page is visible.
     */
    suspend fun onGroupDeleted(groupKey: String) {
        val previousSelected = state.value.selectedGroupKey
        pipeline.remove(groupKey, "group_deleted")
        removeGroupSubscription(groupKey)
        groupCache.removeGroupKey(groupKey)
        if (state.value.selectedGroupKey == previousSelected) {
            return
        }
        epoch += 1
        if (!pageState.visibleWorkAllowed) {
            return
        }
        loadSelectedGroup()
    }

    /**
     * Moves the bond locally first, loading the group with activate if the cache had no snapshot.
     * The sort is reset to default and the server is asked to reorder. The result is then applied
     * to the latest snapshot, which may hold newer batch data. On failure the original identity
     * order is restored, and the previous sort is put back only if sortRevision is still current.
     */
    suspend fun moveBondToTopInternal(groupKey: String, identity: BondIdentity): Boolean {
        var mutation = pipeline.mutate(groupKey, "move_bond_to_top") { snapshot ->
            snapshot.copy(items = snapshot.items.moveToFront(identity))
        }
        if (mutation == null) {
            if (!runGroupRequest(groupKey, SnapshotLoadIntent.activate(), epoch)) {
                return false
            }
            mutation = pipeline.mutate(groupKey, "move_bond_to_top") { snapshot ->
                snapshot.copy(items = snapshot.items.moveToFront(identity))
            }
        }
        if (mutation == null) {
            return false
        }
        // The pre-move identity order, used by the rollback. Items without an identity are left
        // out.
        val originalOrder = mutation.previous?.items.orEmpty().mapNotNull { BondIdentity.fromBondItem(it) }
        val previousSort = state.value.getPageState(groupKey).sortState
        groupCache.setLoadedSnapshot(groupKey, mutation.value)
        val sortRevision = groupCache.setSortState(groupKey, defaultState) ?: return false
        val success = runBooleanRequest({
            repository.reorderBondList(groupKey, mutation.value.items)
        })
        val settled = pipeline.mutate(
            groupKey,
            if (success) "move_bond_to_top_commit" else "move_bond_to_top_rollback"
        ) { latest ->
            latest.copy(
                items = if (success) latest.items.moveToFront(identity) else latest.items.orderByIdentities(originalOrder)
            )
        }
        if (settled != null) {
            groupCache.setLoadedSnapshot(groupKey, settled.value)
        }
        if (!success) {
            groupCache.trySetSortState(groupKey, sortRevision, previousSort)
        }
        return success
    }

    // ── 公开操作 ──

    fun addGroup(groupName: String, callback: (Boolean) -> Unit) {
        // The operation key includes the group name, so adding different names gives different
        // keys. Success forces a group sync.
        launchExclusiveBooleanRequest(
            operationKey = "add_group:$groupName",
            block = {
                val userId = AccountModule.userId()
                repository.addGroup(userId, groupName).success
            },
            onSuccess = { syncGroups(force = true) },
            callback = callback
        )
    }

    /**
     * The codes are converted through fromCode and parseSortOrder. Only the sort state changes;
     * nothing is reloaded.
     */
    fun applyExternalSort(groupKey: String, sortField: String, sortType: String) {
        val sortState = BondSortState(BondSortField.fromCode(sortField), parseSortOrder(sortType))
        groupCache.setSortState(groupKey, sortState)
    }

    /**
     * Drops the bean when the page is hidden, no group is selected, the snapshot is missing or
     * lacks broker-best permission, or the bond key or market is blank. The key carries the
     * current epoch, so applyBboBatch ignores it after a selection change.
     */
    fun collectBboPayload(bean: BrokerBboBestBean) {
        if (!pageState.visibleWorkAllowed) {
            return
        }
        val groupKey = state.value.selectedGroupKey ?: return
        val snapshot = state.value.getPageState(groupKey).snapshot
        if (snapshot == null || !snapshot.hasBrokerBestPermission) {
            return
        }
        val bondKey = bean.bondKey ?: ""
        val listedMarket = bean.listedMarket ?: ""
        if (bondKey.isBlank() || listedMarket.isBlank()) {
            return
        }
        val key = BboBatchKey(groupKey, epoch, BondIdentity(bondKey, listedMarket))
        // addItem suspends, so it is launched.
        viewModelScope.launch {
            bboCollector.addItem(key, bean)
        }
    }

    /**
     * Unlike BBO payloads, no permission check is made here.
     */
    fun collectTradePayload(bean: BondOptionUpdateBean) {
        if (!pageState.visibleWorkAllowed) {
            return
        }
        val groupKey = state.value.selectedGroupKey ?: return
        // The pushed keys name the bond as its identity key does: bond key and market, upper case.
        val tradeIdentity = (bean.keys ?: "").uppercase(java.util.Locale.ROOT)
        if (tradeIdentity.isBlank()) {
            return
        }
        val key = TradeBatchKey(groupKey, epoch, tradeIdentity)
        viewModelScope.launch {
            tradeCollector.addItem(key, bean)
        }
    }

    /**
     * Null when no group is selected or the selected key is missing from the group list.
     */
    fun currentLandscapeArgs(): BondLandscapeArgs? {
        val value = state.value
        val groupKey = value.selectedGroupKey ?: return null
        val group = value.groups.firstOrNull { it.key == groupKey } ?: return null
        val sortState = value.getPageState(groupKey).sortState
        return BondLandscapeArgs(group.key, group.name, sortState.field.code, sortState.direction.name)
    }

    /**
     * The new sort is applied at once. Only a toggle to NONE reloads the group with sortReset,
     * which sets defaultState after the load.
     */
    fun cycleSort(groupKey: String, field: BondSortField) {
        val next = state.value.getPageState(groupKey).sortState.toggleSort(field)
        groupCache.setSortState(groupKey, next)
        if (next.direction == TabSortOrder.NONE) {
            refreshGroup(groupKey, SnapshotLoadIntent.sortReset())
        }
    }

    fun deleteGroup(groupKey: String, callback: (Boolean) -> Unit) {
        launchExclusiveBooleanRequest(
            operationKey = "delete_group:$groupKey",
            block = {
                repository.deleteGroup(groupKey, AccountModule.userId()).success
            },
            onSuccess = { onGroupDeleted(groupKey) },
            callback = callback
        )
    }

    /**
     * The callback runs in viewModelScope when moveBondToTopInternal finishes.
     */
    fun moveBondToTop(groupKey: String, identity: BondIdentity, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            callback(moveBondToTopInternal(groupKey, identity))
        }
    }

    /**
     * Releases all subscriptions and forgets group keys before the base class clears.
     */
    override fun onCleared() {
        clearAll()
        super.onCleared()
    }

    /**
     * revision is bumped even while hidden, so the next syncGroups fetches the list.
     */
    fun onExternalGroupAdded() {
        bumpRevision()
        if (!pageState.visibleWorkAllowed) {
            return
        }
        viewModelScope.launch {
            if (syncGroups()) {
                loadSelectedGroup()
            }
        }
    }

    /**
     * The group is always invalidated and marked refreshing, but it is reloaded only when it is
     * the visible selection. The epoch is read when the reload starts.
     */
    fun onGroupContentChanged(groupKey: String) {
        viewModelScope.launch {
            pipeline.invalidate(groupKey, "external_invalidation")
            groupCache.markPageRefreshing(groupKey)
            if (pageState.visibleWorkAllowed && state.value.selectedGroupKey == groupKey) {
                runGroupRequest(groupKey, SnapshotLoadIntent.invalidated(), epoch)
            }
        }
    }

    fun onResubscribe() {
        viewModelScope.launch {
            resubscribe()
        }
    }

    /**
     * Uses the prefetch intent, so a failure here does not put the page into an error state.
     */
    fun prefetchPage() {
        if (prefetchStarted) {
            return
        }
        prefetchStarted = true
        viewModelScope.launch {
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
        // Captured before launching, so a selection change in between keeps this load from
        // touching subscriptions.
        val expectedEpoch = epoch
        viewModelScope.launch {
            runGroupRequest(groupKey, intent, expectedEpoch)
        }
    }

    /**
     * The key is per group and bond. On success the bond is removed from the local snapshot by
     * identity instead of reloading the group.
     */
    fun removeBond(groupKey: String, identity: BondIdentity, callback: (Boolean) -> Unit) {
        launchExclusiveBooleanRequest(
            operationKey = "delete_bond:$groupKey:${identity.compositeKey}",
            block = {
                repository.deleteBondFromGroup(groupKey, identity.bondKey, AccountModule.userId(), identity.listedMarket).success
            },
            onSuccess = {
                val mutation = mutateSnapshot(groupKey, "remove_bond") { snapshot ->
                    snapshot.copy(items = snapshot.items.filter { BondIdentity.fromBondItem(it) != identity })
                }
                if (mutation != null) {
                    onGroupMutated(groupKey, mutation.value)
                }
            },
            callback = callback
        )
    }

    /**
     * Success also requires the response content to be true.
     */
    fun renameGroup(groupKey: String, newName: String, callback: (Boolean) -> Unit) {
        launchExclusiveBooleanRequest(
            operationKey = "rename_group:$groupKey",
            block = {
                val response = repository.renameGroup(groupKey, AccountModule.userId(), newName)
                response.success && response.content == true
            },
            onSuccess = { groupCache.renameGroup(groupKey, newName) },
            callback = callback
        )
    }

    fun reorderGroups(oldIndex: Int, newIndex: Int, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // moveGroup runs under GROUP_REORDER_COMMAND through commandRunner.
            val result = commandRunner.execute(GROUP_REORDER_COMMAND) {
                moveGroup(oldIndex, newIndex)
            }
            // Succeeded only when the command ran and the move was accepted.
            callback(result is CommandResult.Executed && result.value == true)
        }
    }

    fun retryGroups() {
        // Retries only while the page is visible and the group list is not in LoadedState.
        if (pageState.visibleWorkAllowed && state.value.groupsContent !is PageState.LoadedState) {
            loadJob?.cancel()
            loadJob = viewModelScope.launch {
                if (syncGroups(force = true)) {
                    loadSelectedGroup()
                }
            }
        }
    }

    /**
     * The anchor is stored through setFilter; null is passed through as it is.
     */
    fun saveScrollAnchor(groupKey: String, anchor: ScrollAnchor?) {
        groupCache.setFilter(groupKey, anchor)
    }

    /**
     * Acts only when selectGroup reports a change. epoch is bumped even while hidden, so in-flight
     * work for the old selection is dropped; the load runs only when the page is visible.
     */
    fun selectGroup(groupKey: String) {
        if (groupCache.selectGroup(groupKey)) {
            epoch += 1
            val expectedEpoch = epoch
            selectJob?.cancel()
            if (pageState.visibleWorkAllowed) {
                selectJob = viewModelScope.launch {
                    prefetchNeighbors(groupKey)
                    runGroupRequest(groupKey, SnapshotLoadIntent.activate(), expectedEpoch)
                }
            }
        }
    }

    /**
     * Collectors pause while the pager scrolls. They resume afterwards only if visible work is
     * allowed.
     */
    fun setGroupPagerScrolling(scrolling: Boolean) {
        if (scrolling) {
            pauseCollectors()
            return
        }
        if (pageState.visibleWorkAllowed) {
            viewModelScope.launch {
                tradeCollector.resume()
                bboCollector.resume()
            }
        }
    }

    /**
     * Equal states are ignored. Subscription changes for navigation are applied before activation
     * changes, so a page that becomes selected and visible at once restores subscriptions before
     * loading.
     */
    fun updatePageWorkState(state: PageWorkState) {
        if (pageState == state) {
            return
        }
        val previous = pageState
        pageState = state
        if (previous.navigationSelected != state.navigationSelected) {
            if (state.navigationSelected) {
                restoreSubscriptions()
            } else {
                stopSubscriptions()
            }
        }
        if (previous.visibleWorkAllowed != state.visibleWorkAllowed) {
            if (state.visibleWorkAllowed) {
                onPageActivated()
            } else {
                onPageDeactivated()
            }
        }
    }

    private companion object {
        const val BBO_COLLECTOR = "bond_option_bbo"
        /**
         * Snapshots count as fresh for one second, and the cache holds up to 64 groups.
         */
        const val BOND_SNAPSHOT_FRESHNESS_MILLIS = 1000L
        const val BOND_SNAPSHOT_MAX_SIZE = 64
        const val DEFAULT_GROUP_COMMAND = "create_default_bond_group"
        const val DEFAULT_GROUP_NAME = "\u5173\u6ce8\u4e00"
        const val GROUP_REORDER_COMMAND = "reorder_bond_groups"
        const val REALTIME_BATCH_MAX_BUFFER_SIZE = 500
        const val REALTIME_BATCH_MAX_DELAY_MILLIS = 100L
        const val REALTIME_BATCH_MAX_SIZE = 40
        const val REALTIME_BATCH_MIN_DELAY_MILLIS = 16L
        /**
         * These two sources mark batch mutations; the reconcile lambda checks the mutation window
         * for them.
         */
        const val SNAPSHOT_MUTATION_SOURCE_BBO_BATCH = "bbo_batch"
        const val SNAPSHOT_MUTATION_SOURCE_TRADE_BATCH = "trade_batch"
        const val TRADE_COLLECTOR = "bond_option_trade"
    }
}
