/*
 * Shows one bond group of a landscape option list and keeps it live with websocket updates.
 * initialize and loadInitial pick the first group, selectGroup and cycleSort pick later ones, and
 * setInteractive starts or stops the session through the session tracker. Each load goes through
 * subscribeGroup, which carries the group key and selection epoch across every suspension point,
 * so results for a stale selection are dropped. Loaded snapshots go to the state store and refresh
 * the group subscription and the single BBO price channel, which is fed from the per-group code
 * map. Trade and BBO payloads are queued in two batch processors, reduced to the last value per
 * bond, merged through the snapshot cache, and pushed to the UI only when content changed.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import androidx.lifecycle.viewModelScope
import app.batch.BatchProcessor
import app.batch.FlushPolicy
import app.batch.BatchConfig
import app.batch.keyedBy
import subscription.SubscriptionBinder
import app.bond.option.BondGroupSnapshot
import app.bond.option.BondIdentity
import app.bond.option.BondLandscapeSortState
import app.bond.option.BondOptionGroup
import app.bond.option.BondOptionLandscapeState
import app.bond.option.BondOptionLandscapeStateStore
import app.bond.option.BondSortResult
import app.bond.option.BondLandscapeSessionTarget
import app.bond.option.FavoriteGroup
import app.bond.option.parseSortOrder
import app.bond.option.identityKey
import app.bond.option.SessionTracker
import app.bond.option.SortField
import cache.command.CommandGate
import cache.command.CommandResult
import app.favorite2.fetchListRetrying
import specs.SubscriptionSpecs
import app.stocklist.state.LandscapeBboBatchKey
import app.stocklist.state.LandscapeTradeBatchKey
import app.optiongroup.OptionGroupRepository
import app.keyboard.ResourceUtils
import app.util.SessionManager
import app.snapshot.CacheMode
import app.snapshot.CacheResult
import app.snapshot.KeyedSnapshotPolicy
import app.snapshot.SnapshotCache
import app.snapshot.SnapshotCachePolicy
import app.snapshot.SnapshotContentPolicy
import app.snapshot.SnapshotLoadIntent
import app.resources.StringIds
import app.subscription2.BatchSubscription
import app.subscription2.GroupSubscription
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.option.bean.LastDealInfo
import com.melretra.qeubee.mobile.option.bean.toBondBbo
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.BondOptionUpdateBean
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BondOptionLandscapeViewModel(
    private val repository: OptionGroupRepository = OptionGroupRepository()
) : WebSocketViewModel() {
    private val snapshotStore = BondOptionLandscapeStateStore()
    internal val state: StateFlow<BondOptionLandscapeState> = snapshotStore.state
    private val sessionGate = SessionTracker()
    private val groupCreator = CommandGate()
    /**
     * Entries are keyed by group key and filled by loadSnapshot, with at most SNAPSHOT_MAX_SIZE
     * entries. Two snapshots count as equivalent when they are equal, and a snapshot's signature
     * is the text of its hashCode.
     */
    private val snapshotCache = SnapshotCache<String, BondGroupSnapshot>(
        policy = KeyedSnapshotPolicy(
            cache = SnapshotCachePolicy(SNAPSHOT_MAX_SIZE, SNAPSHOT_FRESHNESS_MILLIS),
            content = SnapshotContentPolicy(
                signatureOf = { value -> value.hashCode().toString() },
                areEquivalent = { old, new -> old == new }
            )
        ),
        loader = ::loadSnapshot
    )
    /**
     * Holds one GroupSubscription per group key, kept in insertion order. resubscribeAllGroups
     * walks this map, and releaseAllCollectors empties it.
     */
    private val groupCollectors = linkedMapOf<String, GroupSubscription>()
    /**
     * Maps each group key to the composite keys of its bonds that have broker-best permission. A
     * group with no codes is removed instead of stored empty, so the union in collectAllCodes only
     * holds live codes.
     */
    private val groupCodes = linkedMapOf<String, Set<String>>()
    /**
     * Created lazily by ensurePriceChannel and set back to null by releaseAllCollectors, so null
     * means no price subscription is held.
     */
    private var priceChannel: BatchSubscription? = null
    /**
     * initialized and loaded make initialize and loadInitial run once each; later calls return at
     * once.
     */
    private var initialized = false
    private var loaded = false
    /**
     * Each job field holds the latest launch of its kind, so the next launch or cancelAllJobs can
     * cancel the previous one.
     */
    private var loadJob: Job? = null
    private var snapshotJob: Job? = null
    private var selectJob: Job? = null
    private var sortJob: Job? = null
    private var groupsJob: Job? = null

    /**
     * Both lateinit processors are assigned in setupCollectors, which runs from init, so they
     * exist before any payload method is called.
     */
    private lateinit var tradeCollector: BatchProcessor<BondOptionUpdateBean>
    private lateinit var bboCollector: BatchProcessor<BrokerBboBestBean>

    init {
        setupCollectors()
        // The processors are put through requestFlush right after they are built, which leaves
        // them as deactivate leaves them. Only activate calls requestResume.
        stopCollectors()
    }

    /**
     * 初始化当前视图的组和排序状态。
     */
    fun initialize(
        groupKey: String,
        groupName: String,
        sortField: String,
        sortType: String
    ) {
        // Only the first call counts; a later call with a different group or sort is ignored.
        if (initialized) return
        initialized = true

        // The raw sort strings are parsed here, through SortField.fromKey for the field and
        // parseSortOrder for the direction.
        snapshotStore.selectGroup(
            groupKey = groupKey,
            groupName = groupName,
            sortState = BondLandscapeSortState(
                field = SortField.fromKey(sortField),
                direction = parseSortOrder(sortType)
            )
        )
    }

    /**
     * 切换横屏当前分组，并重新拉取对应组的列表快照。
     */
    fun selectGroup(group: FavoriteGroup) {
        // Nothing happens when neither key nor name differ. The epoch is bumped before the jobs
        // are cancelled, so any load still past its cancellation point fails isCurrentSelection.
        if (snapshotStore.selectGroupIfChanged(group.key, group.name)) {
            val expectedEpoch = sessionGate.nextSelectionEpoch()
            // sortJob is not cancelled here, but it holds the old epoch, so its later checks fail
            // and its result is discarded.
            loadJob?.cancel()
            snapshotJob?.cancel()
            selectJob?.cancel()
            // The store already shows the new group while inactive or blank; activate loads it
            // later.
            if (!sessionGate.active || group.key.isBlank()) return
            selectJob = viewModelScope.launch {
                subscribeGroup(group.key, SnapshotLoadIntent.activate(), expectedEpoch)
            }
        }
    }

    fun loadInitial() {
        // initialize must have run first. loaded is set before the blank check, so a blank group
        // key uses up the one allowed attempt.
        if (!initialized || loaded) return
        loaded = true

        val groupKey = state.value.selectedGroupKey
        if (groupKey.isBlank()) return
        // Unlike selectGroup, this does not bump the epoch; the load is tied to the selection that
        // already exists.
        val expectedEpoch = sessionGate.selectionEpoch
        loadJob = viewModelScope.launch {
            subscribeGroup(groupKey, SnapshotLoadIntent.initial(), expectedEpoch)
        }
    }

    fun requestGroups() {
        // At most one group-list fetch runs at a time; calls made while one is active are ignored.
        if (groupsJob?.isActive == true) return
        groupsJob = viewModelScope.launch { fetchGroups() }
    }

    fun setInteractive(interactive: Boolean) {
        if (interactive) {
            activate()
        } else {
            deactivate()
        }
    }

    /**
     * Sends the subscriptions already held again and does not reload any snapshot. It does nothing
     * while the session is inactive.
     */
    fun onResubscribe() {
        if (!sessionGate.active) return
        viewModelScope.launch {
            resubscribeAllGroups()
        }
    }

    /**
     * 接收单个经纪商 BBO 更新并异步并入当前分组快照。
     */
    fun collectBboPayload(bean: BrokerBboBestBean) {
        // A BBO payload is dropped when there is no current group, when the group lacks
        // broker-best permission, when either identity field is blank, or when the tracker gives
        // no target for the selected key.
        val currentState = state.value
        val group = currentState.currentGroup ?: return
        if (!group.hasBrokerBestPermission) return
        val identity = BondIdentity(
            bondKey = bean.bondKey.orEmpty(),
            listedMarket = bean.listedMarket.orEmpty()
        )
        if (identity.bondKey.isBlank() || identity.listedMarket.isBlank()) return
        // The owner token goes into the batch key, so at flush time matchesTarget can drop
        // payloads queued for an earlier selection.
        val ownerToken = sessionGate.snapshotTarget(currentState.selectedGroupKey) ?: return
        viewModelScope.launch {
            bboCollector.addItem(LandscapeBboBatchKey(ownerToken, identity), bean)
        }
    }

    /**
     * 接收单个成交更新并异步合并到当前分组。
     */
    fun collectTradePayload(bean: BondOptionUpdateBean) {
        val currentState = state.value
        if (currentState.currentGroup == null) return
        val ownerToken = sessionGate.snapshotTarget(currentState.selectedGroupKey) ?: return
        // Locale.ROOT keeps the upper-casing free of locale rules, such as Turkish dotted I, so
        // keys compare the same on every device.
        val bondKey = bean.keys.orEmpty().uppercase(java.util.Locale.ROOT)
        // A key that is blank after upper-casing cannot match any item and is dropped.
        if (bondKey.isBlank()) return
        viewModelScope.launch {
            tradeCollector.addItem(
                LandscapeTradeBatchKey(ownerToken, bondKey),
                bean
            )
        }
    }

    /**
     * Builds the query from the current sort state; the result may be null.
     */
    internal fun currentPortraitSort(): BondSortResult? =
        state.value.buildQuery()

    internal fun cycleSort(field: SortField) {
        // The new sort state is stored first. Only a reset to NONE reloads the snapshot, with the
        // sortReset intent. Other directions only change the sort state here.
        val nextSortState = state.value.sortState.toggleSort(field)
        snapshotStore.setSortState(nextSortState)
        if (nextSortState.direction == TabSortOrder.NONE) {
            val selectedGroupKey = state.value.selectedGroupKey
            if (sessionGate.active && selectedGroupKey.isNotBlank()) {
                val expectedEpoch = sessionGate.selectionEpoch
                sortJob?.cancel()
                sortJob = viewModelScope.launch {
                    subscribeGroup(selectedGroupKey, SnapshotLoadIntent.sortReset(), expectedEpoch)
                }
            }
        }
    }

    private fun activate() {
        // Does nothing when the tracker refuses the activation.
        if (!sessionGate.activate()) return
        // Clears any subscriptions left from an earlier session, so the next snapshot binds fresh
        // ones.
        releaseAllCollectors()
        tradeCollector.requestResume()
        bboCollector.requestResume()
        // A running initial load will subscribe by itself, so no second snapshot load is started.
        if (loadJob?.isActive == true) return
        val groupKey = state.value.selectedGroupKey
        if (!groupKey.isBlank()) {
            val expectedEpoch = sessionGate.selectionEpoch
            snapshotJob?.cancel()
            snapshotJob = viewModelScope.launch {
                subscribeGroup(groupKey, SnapshotLoadIntent.activate(), expectedEpoch)
            }
        }
    }

    private fun deactivate() {
        // Jobs are cancelled before subscriptions are released, so no running load can bind a
        // subscription after the release.
        if (!sessionGate.deactivate()) return
        cancelAllJobs()
        stopCollectors()
        releaseSubscriptions()
    }

    private fun cancelAllJobs() {
        loadJob?.cancel()
        snapshotJob?.cancel()
        selectJob?.cancel()
        sortJob?.cancel()
        groupsJob?.cancel()
        // The fields are set to null so the isActive checks in requestGroups and activate see no
        // job.
        loadJob = null
        snapshotJob = null
        selectJob = null
        sortJob = null
        groupsJob = null
    }

    /**
     * Returns true only when a snapshot reached the store and the subscriptions. It returns false
     * for a stale selection, a Dropped result or a Failure, and only a Failure shows an error.
     */
    private suspend fun subscribeGroup(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long
    ): Boolean {
        if (!isCurrentSelection(groupKey, expectedEpoch)) return false
        // The refreshing mark is set only after the first selection check passes, so a stale call
        // leaves the UI untouched.
        snapshotStore.markRefreshing()
        val result = requestSnapshot(groupKey, intent, expectedEpoch)
        // The selection or epoch may change while the request is suspended, so it is checked again
        // before anything is applied.
        if (!isCurrentSelection(groupKey, expectedEpoch)) return false
        val snapshot = when (result) {
            is CacheResult.Fresh -> result.value
            is CacheResult.Updated -> result.value
            is CacheResult.Unchanged -> result.value
            is CacheResult.Dropped -> return false
            is CacheResult.Failure -> {
                // A fallback exception is used when the cache result carries no error, so
                // showError always gets a value.
                snapshotStore.showError(result.error ?: IllegalStateException("bond_landscape_load_failed"))
                return false
            }
        }
        snapshotStore.updateSnapshot(
            groupKey = groupKey,
            snapshot = snapshot
        )
        // The subscription step runs only after the store holds the snapshot, so live merges start
        // from the data that is shown.
        ensureSubscriptionForCurrent(groupKey, expectedEpoch, snapshot)
        return true
    }

    /**
     * 请求指定分组快照；结果被丢弃且仍为当前选择时再请求一次。
     */
    private suspend fun requestSnapshot(
        groupKey: String,
        intent: SnapshotLoadIntent,
        expectedEpoch: Long
    ): CacheResult<BondGroupSnapshot> {
        // The cache mode is always forced to REVALIDATE whatever the intent asks for. All other
        // fields of the intent's request are kept.
        val request = intent.request.copy(cacheMode = CacheMode.REVALIDATE)
        val result = snapshotCache.load(groupKey, request)
        if (result !is CacheResult.Dropped) return result
        if (!isCurrentSelection(groupKey, expectedEpoch)) return result
        // There is only one retry, and its result is returned as it is, even when it is Dropped
        // again.
        return snapshotCache.load(groupKey, request)
    }

    /**
     * 只有当前仍选中且为同一选择版本时，才订阅分组 websocket 更新。
     */
    private suspend fun ensureSubscriptionForCurrent(
        groupKey: String,
        expectedEpoch: Long,
        snapshot: BondGroupSnapshot
    ) {
        // Three checks must all pass: the tracker gives a target for this key, the target's epoch
        // is the one the load began with, and the target still matches the selected group.
        val target = sessionGate.snapshotTarget(groupKey) ?: return
        if (target.selectionEpoch != expectedEpoch) return
        if (!sessionGate.matches(target, state.value.selectedGroupKey)) return
        applyGroupSnapshot(
            groupKey = groupKey,
            snapshot = snapshot
        )
    }

    /**
     * The first source lists the user's groups. The second tries to create the default group
     * through the command gate and yields true only when the command ran and the request
     * succeeded; a rejected command yields false. A null result, a null or empty list, or a failed
     * conversion leaves the stored groups unchanged.
     */
    private suspend fun fetchGroups() {
        when (val result = fetchListRetrying(
            firstSource = {
                val response = runRequest { repository.getOptionGroupList(SessionManager.getUserId()) }
                if (response.success) response.content else null
            },
            secondSource = {
                when (val commandResult = groupCreator.execute(DEFAULT_GROUP_COMMAND) {
                    runRequest { repository.addGroup(SessionManager.getUserId(), DEFAULT_GROUP_NAME).success }
                }) {
                    is CommandResult.Rejected -> false
                    is CommandResult.Executed -> commandResult.value == true
                }
            },
            errorHandler = {
                showToast(ResourceUtils.getStringFromApp(StringIds.requestFailed))
            }
        )) {
            null -> Unit
            else -> result.groups
                ?.takeIf { it.isNotEmpty() }
                ?.toGroupItems()
                ?.let(snapshotStore::setGroups)
        }
    }

    /**
     * Null fields become an empty string or 0. isDefault is true for "1" or for "true" in any
     * case. The groups are sorted by order, and any exception during mapping turns the whole
     * result into null.
     */
    private fun List<OptionGroupListBean>.toGroupItems(): List<FavoriteGroup>? {
        return try {
            map { bean ->
                FavoriteGroup(
                    key = bean.groupKey ?: "",
                    name = bean.groupName ?: "",
                    order = bean.order?.toInt() ?: 0,
                    isDefault = bean.isDeafult == "1" || bean.isDeafult.equals("true", ignoreCase = true),
                    total = bean.collectionCount ?: 0
                )
            }.sortedBy { it.order }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Throws when the response content is null; a null bond list gives a snapshot with no items.
     */
    private suspend fun loadSnapshot(groupKey: String): BondGroupSnapshot {
        val response = runRequest { repository.getBondListByGroupKey(groupKey) }
        val content = response.content ?: throw IllegalStateException("Bond landscape list content is null")
        return BondGroupSnapshot(
            items = content.bondList.orEmpty().toList(),
            hasBrokerBestPermission = content.brokerBest
        )
    }

    private fun applyGroupSnapshot(
        groupKey: String,
        snapshot: BondGroupSnapshot
    ) {
        if (groupKey.isBlank()) return
        // The collector is bound before the codes are updated; both steps are keyed by the same
        // group.
        ensureCollector(groupKey, forceResubscribe = false)
        updateGroupCodes(groupKey, snapshot)
    }

    /**
     * An existing subscription is reused. Its group is sent again only when forceResubscribe is
     * true, and the only caller here passes false.
     */
    private fun ensureCollector(groupKey: String, forceResubscribe: Boolean) {
        val collector = groupCollectors[groupKey]
        if (collector != null) {
            if (forceResubscribe) {
                collector.updateGroup(groupKey)
            }
            return
        }

        groupCollectors[groupKey] = SubscriptionBinder.bindGroup(workEvents, groupKey)
    }

    /**
     * Both must match: the group key alone would accept a reselection of the same group, and the
     * epoch alone would accept another group.
     */
    private fun isCurrentSelection(groupKey: String, expectedEpoch: Long): Boolean =
        state.value.selectedGroupKey == groupKey && sessionGate.selectionEpoch == expectedEpoch

    /**
     * linkedSetOf removes codes shared by several groups and keeps the order in which they first
     * appear.
     */
    private fun collectAllCodes(): Set<String> =
        groupCodes.values.flatMapTo(linkedSetOf()) { it }

    /**
     * Each held group subscription is sent again, and then the full code list is pushed to the
     * price channel.
     */
    private fun resubscribeAllGroups() {
        groupCollectors.forEach { (groupKey, collector) ->
            collector.updateGroup(groupKey)
        }
        syncPriceChannelCodes()
    }

    private fun releaseAllCollectors() {
        groupCollectors.values.forEach(GroupSubscription::release)
        groupCollectors.clear()
        // The codes are cleared with the subscriptions, so a later sync cannot send codes from
        // groups that are no longer bound.
        groupCodes.clear()
        priceChannel?.release()
        priceChannel = null
    }

    private fun releaseSubscriptions() {
        // Does nothing when no subscription is held.
        if (groupCollectors.isEmpty() && priceChannel == null) return
        releaseAllCollectors()
    }

    private fun setupCollectors() {
        // Both processors share this config: up to 40 items per batch, at least 16 ms between
        // flushes, at most 100 ms delay, at most 500 pending items, and the DISCARD flush policy.
        val config = BatchConfig(
            batchSize = REALTIME_BATCH_MAX_SIZE,
            minInterval = REALTIME_BATCH_MIN_DELAY_MILLIS,
            maxDelay = REALTIME_BATCH_MAX_DELAY_MILLIS,
            initialDelay = 0L,
            maxPending = REALTIME_BATCH_MAX_BUFFER_SIZE,
            flushPolicy = FlushPolicy.DISCARD
        )
        // keyedBy() gives the batch as a map from each batch key to its items, which is the shape
        // applyTradeBatch takes.
        tradeCollector = BatchProcessor(TRADE_COLLECTOR, config, viewModelScope) {
            applyTradeBatch(keyedBy())
        }
        bboCollector = BatchProcessor(BBO_COLLECTOR, config, viewModelScope) {
            applyBboBatch(keyedBy())
        }
    }

    /**
     * 执行当前分组的 BBO 批量刷新，并走快照仲裁后统一推进 UI。
     */
    private suspend fun applyBboBatch(batch: Map<LandscapeBboBatchKey, List<BrokerBboBestBean>>) {
        // Keeps only the keys of the current target and the last payload of each key. For example,
        // three BBO pushes for one bond in one batch merge only the third.
        val currentTarget = currentSelectionTarget() ?: return
        val deduped = batch.filterKeys { it.matchesTarget(currentTarget) }
            .mapValues { (_, items) -> items.lastOrNull() }
            .mapNotNull { (key, value) ->
                val lastValue = value ?: return@mapNotNull null
                key to lastValue
            }
            .toMap()
        if (deduped.isEmpty()) return

        val currentSnapshot = state.value.currentGroup
        // This cheap check against the shown state skips the cache mutation when no item would
        // change. Each item searches the updates one by one.
        val hasUpdate = currentSnapshot?.items.orEmpty().any { item ->
            val identity = BondIdentity.fromBondItem(item) ?: return@any false
            val incoming = deduped.entries.find { (key, _) ->
                key.identity == identity
            }?.value ?: return@any false
            item.bondBboDTO != incoming.toBondBbo()
        }
        if (!hasUpdate) return
        // The selection is checked again before the mutation, since the loop above may run long on
        // large groups.
        if (!sessionGate.matches(currentTarget, state.value.selectedGroupKey)) return

        val result = snapshotCache.mutate(
            key = currentTarget.groupKey,
            source = "landscape_bbo_batch"
        ) { snapshot -> mergeBboIntoSnapshot(deduped, snapshot) }
        // The UI is updated only when the mutation returned a result with changed content and the
        // target still matches after the mutation.
        if (result != null && result.contentChanged &&
            sessionGate.matches(currentTarget, state.value.selectedGroupKey)
        ) {
            snapshotStore.applySnapshot(currentTarget.groupKey, result.value)
        }
    }

    /**
     * 执行当前分组的成交批量刷新，并走快照仲裁后统一推进 UI。
     */
    private suspend fun applyTradeBatch(batch: Map<LandscapeTradeBatchKey, List<BondOptionUpdateBean>>) {
        // Works like applyBboBatch. Items are matched on identityKey, which compares against the
        // upper-cased key from collectTradePayload.
        val currentTarget = currentSelectionTarget() ?: return
        val deduped = batch.filterKeys { it.matchesTarget(currentTarget) }
            .mapValues { (_, items) -> items.lastOrNull() }
            .mapNotNull { (key, value) ->
                val lastValue = value ?: return@mapNotNull null
                key to lastValue
            }
            .toMap()
        if (deduped.isEmpty()) return

        val currentSnapshot = state.value.currentGroup
        val hasUpdate = currentSnapshot?.items.orEmpty().any { item ->
            val identity = item.identityKey()
            val incoming = deduped.entries.find { (key, _) ->
                key.identity == identity
            }?.value ?: return@any false
            // Must build LastDealInfo from the same fields as mergeLastDealIntoSnapshot; otherwise
            // this check and the merge would disagree.
            item.lastDeal != LastDealInfo(
                type = incoming.type,
                rate = incoming.bidPrice,
                bp = incoming.bp
            )
        }
        if (!hasUpdate) return
        if (!sessionGate.matches(currentTarget, state.value.selectedGroupKey)) return

        val result = snapshotCache.mutate(
            key = currentTarget.groupKey,
            source = "landscape_trade_batch"
        ) { snapshot -> mergeLastDealIntoSnapshot(deduped, snapshot) }
        if (result != null && result.contentChanged &&
            sessionGate.matches(currentTarget, state.value.selectedGroupKey)
        ) {
            snapshotStore.applySnapshot(currentTarget.groupKey, result.value)
        }
    }

    private fun stopCollectors() {
        // Called from init, deactivate and onCleared.
        tradeCollector.requestFlush()
        bboCollector.requestFlush()
    }

    private fun currentSelectionTarget(): BondLandscapeSessionTarget? =
        sessionGate.snapshotTarget(state.value.selectedGroupKey)

    /**
     * 把 websocket 成交更新并入快照。
     */
    private fun mergeLastDealIntoSnapshot(
        updates: Map<LandscapeTradeBatchKey, BondOptionUpdateBean>,
        snapshot: BondGroupSnapshot
    ): BondGroupSnapshot {
        // Items with no update, or with an equal value, are kept as the same instances; only
        // changed items are copied.
        val items = snapshot.items.map { item ->
            val itemIdentity = item.identityKey()
            val incoming = updates.entries.find { (key, _) ->
                key.identity == itemIdentity
            }?.value ?: return@map item
            val nextLastDeal = LastDealInfo(
                type = incoming.type,
                rate = incoming.bidPrice,
                bp = incoming.bp
            )
            if (item.lastDeal == nextLastDeal) {
                item
            } else {
                item.copy(lastDeal = nextLastDeal)
            }
        }
        return snapshot.copy(items = items)
    }

    /**
     * 把 websocket BBO 更新并入快照。
     */
    private fun mergeBboIntoSnapshot(
        updates: Map<LandscapeBboBatchKey, BrokerBboBestBean>,
        snapshot: BondGroupSnapshot
    ): BondGroupSnapshot {
        val items = snapshot.items.map { item ->
            val identity = BondIdentity.fromBondItem(item) ?: return@map item
            val incoming = updates.entries.find { (key, _) ->
                key.identity == identity
            }?.value ?: return@map item
            val nextBbo = incoming.toBondBbo()
            if (item.bondBboDTO == nextBbo) {
                item
            } else {
                item.copy(bondBboDTO = nextBbo)
            }
        }
        return snapshot.copy(items = items)
    }

    override fun onCleared() {
        // Jobs are not cancelled here; the flush and the release follow the deactivation in this
        // order.
        if (sessionGate.active) {
            sessionGate.deactivate()
        }
        stopCollectors()
        releaseSubscriptions()
        super.onCleared()
    }

    private fun updateGroupCodes(
        groupKey: String,
        snapshot: BondGroupSnapshot
    ) {
        // Without broker-best permission the group has no codes. Items whose identity cannot be
        // built are skipped.
        val codes = if (!snapshot.hasBrokerBestPermission) {
            emptySet()
        } else {
            snapshot.items.mapNotNull { item ->
                BondIdentity.fromBondItem(item)
            }.mapTo(linkedSetOf()) { identity -> identity.compositeKey }
        }
        // An empty set removes the group from the map, so collectAllCodes does not count it.
        if (codes.isEmpty()) {
            groupCodes.remove(groupKey)
        } else {
            groupCodes[groupKey] = codes
        }
        syncPriceChannelCodes()
    }

    private fun ensurePriceChannel(): BatchSubscription {
        priceChannel?.let { return it }
        return SubscriptionBinder.bindList(workEvents, SubscriptionSpecs.bboBestSpec()).also {
            priceChannel = it
        }
    }

    private fun syncPriceChannelCodes() {
        val codes = collectAllCodes().toList()
        val channel = priceChannel
        // No channel is created just to send an empty list, but an existing channel is replaced
        // with an empty list.
        if (channel == null && codes.isEmpty()) return
        (channel ?: ensurePriceChannel()).replace(codes)
    }

    private companion object {
        /**
         * A freshness of 0 ms goes into the cache policy; loads already force REVALIDATE.
         */
        const val SNAPSHOT_FRESHNESS_MILLIS = 0L
        const val SNAPSHOT_MAX_SIZE = 64
        const val REALTIME_BATCH_MAX_SIZE = 40
        const val REALTIME_BATCH_MAX_DELAY_MILLIS = 100L
        const val REALTIME_BATCH_MIN_DELAY_MILLIS = 16L
        const val REALTIME_BATCH_MAX_BUFFER_SIZE = 500
        const val TRADE_COLLECTOR = "bond_landscape_trade"
        const val BBO_COLLECTOR = "bond_landscape_bbo"
        const val DEFAULT_GROUP_COMMAND = "create_default_landscape_bond_group"
        const val DEFAULT_GROUP_NAME = "关注一"
    }
}
