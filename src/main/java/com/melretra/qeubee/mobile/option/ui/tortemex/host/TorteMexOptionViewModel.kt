/*
 * Loads a user's favorite groups for one category and shows each group's members in a table,
 * enriching rows with quotes fetched on demand and quotes pushed in real time. Control runs from
 * loadGroups through applyGroupsResult and selectGroup. Selection then goes either to
 * startPortraitPaging, for unsorted portrait mode, or to loadCappedMembers, whose result lands in
 * tableController; its stateFlow is the public state. Portrait mode keeps one sortable table and
 * one PagingData session per group. Landscape mode uses a single shared table and emits TablePatch
 * events. Most work is gated on pageWorkState, and async results are dropped when the selected
 * group, member generation or session epoch has moved on.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import android.os.Parcelable
import android.os.SystemClock
import android.util.SparseArray
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.batch.BatchConfig
import app.batch.BatchProcessor
import app.batch.FlushPolicy
import app.batch.keyedBy
import app.bond.option.FavoriteGroup
import app.bond.option.FavoriteGroupQueryInput
import app.bond.option.TorteMexMembersLoadResult
import app.bond.option.TorteMexOptionItem
import app.bond.option.TorteMexOptionQuote
import app.bond.option.TorteMexQuote
import app.bond.option.toOptionQuote
import app.bond.option.toTorteMexQuote
import app.paging.LoadFeedback
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import eventbus.EventBus
import app.favorite2.TorteMexFavoriteChangeTracker
import app.optiongroup.FavoriteGroupRepository
import app.optiongroup.OptionGroupRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import failure.LoadFailureReason
import tortemex.GroupsRefreshTracker
import app.counter.TorteMexOptionUiState
import app.counter.findRowKeyForIsin
import app.counter.toSortState
import app.counter.TorteMexRealtimeBatchKey
import app.counter.PageGroupStore
import app.counter.TorteMexPagingSession
import app.counter.groupQuotesByKey
import app.activation.PageWorkState
import event.BatchQuoteEvent
import mn.ResubscribeEvent
import app.watchlist.WatchlistStore
import app.overseas.quote.TorteMexRealtimeQuoteUpdate
import quotesync.ListSyncPlanner
import quotesync.QuoteChangeRule
import quotesync.RefreshThrottle
import quotesync.ViewportWindowing
import specs.SubscriptionSpecs
import app.subscription2.BatchSubscription
import app.paging.ActionHandler
import app.resources.StringIds
import app.keyboard.ResourceUtils
import app.table4.ScrollBehavior
import app.snapshot.SnapshotLoadIntent
import table.sort.SortableRealtimeSortState
import table.sort.SortableTableState
import table.sort.TableUpdate
import subscription.SubscriptionBinder
import app.table3.HeaderCellItem
import app.table3.TableRow
import app.table2.TableConfig
import app.tablediff.SubmitStrategy
import app.tablediff.TablePatch
import app.tablediff.TableViewport
import app.tortemex.TableLayoutMode
import app.tortemex.TorteMexTableModel
import app.tortemex.buildHeaderCells
import app.tortemex.buildTableConfig
import app.tortemex.buildTableModel
import app.tortemex.isSortableColumn
import app.tortemex.resolveSortState
import app.tortemex.submitStrategyFor
import app.text.filterNotBlank
import app.seek.BatchLoader
import app.seek.ThrottledCodeRequest

/**
 * 海外债期权页面ViewModel
 *
 * 管理海外债期权页面的状态和数据，只提供收藏组相关功能。
 *
 * @param repository 收藏组仓库，用于数据操作
 */
open class TorteMexOptionViewModel(
    internal val repository: FavoriteGroupRepository = FavoriteGroupRepository(),
    private val tableMode: TableLayoutMode = TableLayoutMode.PORTRAIT,
    private val optionRepository: OptionGroupRepository = OptionGroupRepository()
) : WebSocketViewModel() {
    /**
     * Configuration shared by the whole ViewModel: one operation key for member mutations and the
     * BatchConfig values used by the realtime collector built in startCollectors.
     */
    private companion object {
        /**
         * Both deleteItems and moveItemToTop pass this same key to launchExclusiveBooleanRequest,
         * so the two mutations share one exclusive request slot.
         */
        const val HOST_MUTATION_OPERATION_KEY = "overseas_bond_host_mutation"
        const val REALTIME_BATCH_MAX_BUFFER_SIZE = 500
        const val REALTIME_BATCH_MAX_DELAY_MILLIS = 3000L
        const val REALTIME_BATCH_MAX_SIZE = 40
        const val REALTIME_BATCH_MIN_DELAY_MILLIS = 16L
        /**
         * Name given to the BatchProcessor that groups pushed quote updates before
         * applyRealtimeMapFromBatch runs.
         */
        const val REALTIME_COLLECTOR = "overseas_bond_markit_quote"
    }

    /**
     * Set once by prefetchPage and never reset here, so any later prefetch call does nothing.
     */
    private var prefetchRequested = false

    /** 排序状态下等待页面可见后再补拉行情的收藏组 key。 */
    private var pendingSortGroupKey: String? = null

    /** 非分页表格最近一次提交的组与行。 */
    private var pendingPage: Pair<String, List<TorteMexOptionItem>>? = null

    /**
     * Identity cache of the last page rows list; onVerticalViewport rebuilds lastGroupIsins only
     * when a different list object arrives.
     */
    private var lastGroupItems: List<TorteMexOptionItem>? = null

    /**
     * This field and the next two are compared by identity in onVerticalViewport, so the row-id
     * validation loop reruns only when the committed items, viewport ids or table rows change.
     */
    private var lastCommittedItems: List<TorteMexOptionItem>? = null

    private var lastViewportRowIds: List<String>? = null

    private var lastTableRows: List<TableRow>? = null

    /**
     * Last member-load generation written by the start callback of loadCappedMembers; each new
     * load takes this value plus one and passes it to applyGroupResult.
     */
    private var requestSequence = 0L

    /**
     * Job started by launchQuoteFetch; a new call cancels it, and so do group switches, member
     * removal, pausing and reconciliation.
     */
    private var quoteFetchJob: Job? = null

    /**
     * Job that fetches quotes for the visible window in onVerticalViewport; it is cancelled before
     * each new acquired token and on switches, pauses and member removal.
     */
    private var overlayJob: Job? = null

    /**
     * Source of portrait session epochs. The prefix increment in portraitSessionFor makes the
     * first epoch 1 and each later one higher, so a recreated session never reuses an epoch.
     */
    private var sessionCounter = 0L

    /**
     * Makes markInitialGroupRequest write the sort from initialize only for the first group that
     * gets resolved.
     */
    private var initialSortApplied = false

    /** 是否已初始化 */
    private var initialized = false

    /**
     * Created lazily by batchSubscriptionOrCreate; only onCleared releases it and sets it back to
     * null.
     */
    private var batchSubscription: BatchSubscription? = null

    /**
     * Assigned in startCollectors, which the init block calls, so it exists before onRealtimeBatch
     * can add to it.
     */
    private lateinit var realtimeQuoteCollector: BatchProcessor<TorteMexRealtimeQuoteUpdate>

    /**
     * The shared table for landscape mode. In portrait mode each group gets its own table from
     * landscapeTableFor instead; this one then only serves the first onHeaderClick overload and
     * initialize.
     */
    private val landscapeTable: SortableTableState<TorteMexOptionItem> = buildTableModel(tableMode)

    /** 上次选中的收藏组 key */
    private var selectedGroupKey = ""

    /**
     * Initial sort column from initialize, set to -1 when the order is NONE. It serves as the
     * fallback in currentSortStateOf and as the first sort in markInitialGroupRequest.
     */
    private var sortColumn = -1

    private var sortOrder = TabSortOrder.NONE

    /**
     * Marks the group directory stale when a forced refresh overlaps a running load or work pauses
     * during one. A stale result then skips releaseBackgroundWork, and refreshFromState forces a
     * reload.
     */
    private val groupsRefreshTracker = GroupsRefreshTracker()

    /**
     * Quote store for the active group. QuoteChangeRule.shouldApply is its acceptance rule, the
     * same rule overlayPortraitPagingItem uses for session quotes.
     */
    private val quoteOverlay = WatchlistStore(QuoteChangeRule::shouldApply)

    /**
     * Taken from quoteOverlay once, at construction. onPortraitPagingRowsCommitted reads its keys
     * as ISINs to find rows whose cached quotes must be redrawn.
     */
    private val cachedMembersByGroup = quoteOverlay.latestQuotes()

    /** 当前已订阅推送行情的收藏组 key（用于重复订阅检测）。 */
    private var activeGroupKey = ""

    /** 当前已订阅推送行情的 ISIN 列表（用于重复订阅检测）。 */
    private var activeIsins: List<String> = emptyList()

    /**
     * Set form of the subscribed codes; onRealtimeBatch and applyRealtimeMapFromBatch drop pushed
     * quotes for ISINs outside it.
     */
    private var activeIsinSet: Set<String> = emptySet()

    /** 当前业务工作状态。 */
    private var pageWorkState = PageWorkState()

    /**
     * Throttle consulted only by refreshOnInteraction, using the elapsed realtime clock.
     */
    private val refreshThrottle = RefreshThrottle(10_000L)

    /**
     * Reconciler whose reconcile result decides, in reconcileIfNeeded, between a full directory
     * reload, a group reload or a lighter refresh; releaseBackgroundWork takes its pending
     * revision.
     */
    private val requestPolicy = TorteMexFavoriteChangeTracker.createReconciler()

    /**
     * Task slot for the directory request, keyed by Unit; activeValue() being non-null means a
     * directory load is running.
     */
    private val groupsRequestState = ScopedLoader(viewModelScope)

    /**
     * Task slot for member loads, keyed by group key; activeValue() tells other methods which
     * group is currently loading.
     */
    private val selectedGroupState = ScopedLoader(viewModelScope)

    /**
     * Runs the load-then-quote pipeline of loadGroupMembers; it is cancelled on group switch,
     * pause, member removal and reconciliation.
     */
    private val realtimeBatcher = BatchLoader(1000)

    private var lastGroupIsins: Set<String> = emptySet()

    /**
     * Starts at -1 so the first non-paging viewport report always runs the row-id validation.
     */
    private var lastMemberGeneration = -1L

    private var viewportGroupKey = ""

    /**
     * Tracks the ISINs most recently requested for the viewport and issues tokens for those
     * fetches. Its codes also become the subscription list in connectRealtimeWhenAvailable.
     */
    private val quoteBatcher = ThrottledCodeRequest(500L)

    /**
     * Emitted with tryEmit by notifyStateChanged after selection, sort or reload changes;
     * collectors receive it through viewportSyncRequests.
     */
    private val intentEvents: MutableSharedFlow<Unit> = eventShareFlow()

    val viewportSyncRequests: SharedFlow<Unit> = intentEvents.asSharedFlow()

    /**
     * Per-group tables used in portrait mode. Entries are dropped when tableController releases
     * heavy content or a group is removed.
     */
    private val landscapeTables = LinkedHashMap<String, SortableTableState<TorteMexOptionItem>>()

    /**
     * Per-group paging sessions for unsorted portrait mode, each with its own epoch, PagingData
     * flow and committed row index.
     */
    private val portraitSessions = LinkedHashMap<String, PortraitPagingSessionOwner>()

    /**
     * Holds every group's page state. The protected-keys lambda keeps the group with an in-flight
     * member load from being released. The release callback drops the table and paging session of
     * each released group so they are rebuilt from fresh state.
     */
    private val tableController = PageGroupStore(
        9000,
        additionalProtectedKeys = {
            (selectedGroupState.activeValue() as? String)?.let { setOf(it) } ?: emptySet()
        },
        onHeavyContentReleased = { releasedKeys ->
            releasedKeys.forEach { landscapeTables.remove(it) }
            releasedKeys.forEach { clearGroupSession(it) }
        }
    )

    /**
     * Single source of UI state; every write goes through tableController.
     */
    val state: StateFlow<TorteMexOptionUiState> = tableController.stateFlow

    /**
     * Only emitLandscapeTableUpdate emits here, and only in landscape mode, so portrait mode never
     * produces patches.
     */
    private val tableUpdateEvents: MutableSharedFlow<TablePatch> = eventShareFlow()

    val tableUpdates: SharedFlow<TablePatch> = tableUpdateEvents.asSharedFlow()

    /**
     * Rebuilt on every read from the current headers, so it reflects the selected group's sort
     * state at that moment.
     */
    val tableConfig: TableConfig
        get() = buildTableConfig(tableMode, tableHeaders())

    /**
     * Collectors start at construction, but getWorkManager().setSessionActive(false) inside
     * startCollectors keeps work inactive until updatePageWorkState enables it.
     */
    init {
        startCollectors()
    }

    /** 为当前组的可见行拉取报价，仅在组与成员代际未变化时应用结果。 */
    private fun loadGroupMembers(groupKey: String) {
        // Runs only while visible work is allowed and only for the selected group; other calls are
        // ignored rather than queued.
        if (!pageWorkState.visibleWorkAllowed || state.value.selectedGroupKey != groupKey) return
        // Captured now and refreshed after the rows are loaded. Each later callback then applies
        // its result only if the group's member generation has not changed since.
        var memberGeneration = state.value.pageFor(groupKey).memberGeneration
        // The lambdas are, in turn: a row source that makes sure members are loaded, a quote fetch
        // for those rows' ISINs, a quote merge, a completion step and an error step. The last
        // three each recheck visibility, selection and generation.
        realtimeBatcher.launch(
            viewModelScope,
            groupKey,
            {
                // Reuses the in-flight member task only when it belongs to this group. Otherwise a
                // capped load starts only if the page still needs its first load, so loaded pages
                // are not refetched here.
                val currentRequest = selectedGroupState.currentActiveTask
                    .takeIf { selectedGroupState.activeValue() == groupKey }
                val request = currentRequest
                    ?: if (state.value.pageFor(groupKey).needsInitialLoad) loadCappedMembers(groupKey) else null
                request?.handle()
                memberGeneration = state.value.pageFor(groupKey).memberGeneration
                state.value.pageFor(groupKey).rows
            },
            { items -> fetchMemberDetails(items.map { it.isin }) },
            { quotes ->
                if (pageWorkState.visibleWorkAllowed &&
                    state.value.selectedGroupKey == groupKey &&
                    state.value.pageFor(groupKey).memberGeneration == memberGeneration
                ) {
                    // Merges the fetched quotes into quoteOverlay against the rows as currently
                    // overlaid; the completion step below re-reads them from there.
                    quoteOverlay.applyIncoming(overlayGroupItems(groupKey), quotes)
                }
            },
            {
                if (pageWorkState.visibleWorkAllowed &&
                    state.value.selectedGroupKey == groupKey &&
                    state.value.pageFor(groupKey).memberGeneration == memberGeneration
                ) {
                    // Portrait mode sorts each group in its own table, while landscape mode shares
                    // landscapeTable; the sort read here picks the publish path below.
                    val sortState = (if (tableMode == TableLayoutMode.PORTRAIT) landscapeTableFor(groupKey) else landscapeTable)
                        .getSortState()
                    // Unsorted portrait rows go through paging: the page count drops to 0 and a
                    // fresh PagingData built from overlaid rows replaces the session's value.
                    if (tableMode == TableLayoutMode.PORTRAIT && sortState.sortOrder == TabSortOrder.NONE) {
                        tableController.setGroupPage(groupKey, 0)
                        portraitSessionFor(groupKey).data.value = PagingData.from(overlayGroupItems(groupKey))
                    } else {
                        // Portrait sorted publishes pass the sort state, so publishItems calls
                        // setGroupSuccess and clears the paging session. Landscape passes null, so
                        // only the rows are replaced.
                        publishItems(
                            groupKey,
                            overlayGroupItems(groupKey),
                            ScrollBehavior.SCROLL_TO_TOP,
                            if (tableMode != TableLayoutMode.PORTRAIT) null else sortState
                        )
                    }
                    notifyStateChanged()
                }
            },
            { error ->
                if (pageWorkState.visibleWorkAllowed &&
                    state.value.selectedGroupKey == groupKey &&
                    state.value.pageFor(groupKey).memberGeneration == memberGeneration
                ) {
                    // An error is recorded only while the request still matches the visible group
                    // and generation, so a late failure does not overwrite newer content.
                    tableController.setGroupFailure(groupKey, error)
                }
            }
        )
    }

    /** 按 USD_BOND 模块查询收藏组（第 1 页，每页 1000 条）。 */
    private suspend fun fetchGroupDirectory(): BaseResp<List<FavoriteGroup>?> {
        // Fixed query: page 1 with up to 1000 groups in the USD_BOND category and no keyword;
        // groups past that first page are never requested.
        return repository.queryGroupDirectory(
            FavoriteGroupQueryInput(
                pageNum = 1,
                pageSize = 1000,
                category = "USD_BOND",
                keyword = ""
            )
        )
    }

    /**
     * 加载用户可操作的全部收藏组。
     */
    private fun loadGroups(
        forceRefresh: Boolean = false,
        preferredKey: String = selectedGroupKey,
        showErrors: Boolean = true,
        intent: SnapshotLoadIntent = SnapshotLoadIntent.initial()
    ) {
        // A non-empty preferred key becomes the remembered selection before anything else, so
        // every branch below selects it.
        if (preferredKey.isNotEmpty()) {
            selectedGroupKey = preferredKey
        }
        // With a directory already loaded and no forced refresh, the cached groups are reused and
        // only the selection is driven; no request is made.
        if (!forceRefresh && state.value.groups.isNotEmpty()) {
            val targetGroupKey = selectedGroupKey.ifEmpty { state.value.selectedGroupKey.orEmpty() }
            selectGroup(targetGroupKey, intent = intent)
            return
        }
        // A forced refresh while a directory load is running marks the directory stale. The
        // running load's result then skips releaseBackgroundWork.
        if (groupsRequestState.activeValue() != null && forceRefresh) {
            groupsRefreshTracker.markStale()
        }
        // Applies the load intent (loading indicator, cleared errors) before the request starts,
        // unless the intent is silent or work is paused.
        updateLoadIntent(intent)
        // Starts the directory task keyed by Unit. If it is cancelled, stale errors are cleared so
        // an aborted reload leaves no error behind.
        groupsRequestState.startTask(
            Unit,
            true,
            onCancel = tableController::clearStaleErrors
        ) { scope ->
            val attempt = groupsRefreshTracker.load(
                { scope.isValid() && pageWorkState.visibleWorkAllowed },
                { fetchGroupPage() }
            )
            // A null group list means failure; success carries the list even when it is empty.
            val groups = attempt.groups
            scope.complete(groups != null) {
                if (groups == null) {
                    // Silent loads report failure only if the directory is already showing an
                    // error. A background prefetch over good content therefore stays invisible.
                    if (!intent.isSilent || state.value.groupsContent is PageState.ErrorState) {
                        // Read before setGlobalError, so the toast decision reflects whether
                        // content was on screen before this failure.
                        val hadRetainedContent = hasRetainedContent()
                        tableController.setGlobalError(attempt.error, attempt.reason)
                        state.value.selectedGroupKey?.let { groupKey ->
                            tableController.setGroupFailure(groupKey, attempt.error, attempt.reason)
                        }
                        finishRefresh()
                        // The toast appears only when old content is still shown (the error would
                        // otherwise be invisible), the caller asked for errors, and the cause is
                        // not a permission denial.
                        if (showErrors && hadRetainedContent && attempt.reason != LoadFailureReason.PERMISSION_DENIED) {
                            showToast(ResourceUtils.getString(StringIds.GROUP_LIST_LOAD_FAILED))
                        }
                    }
                } else {
                    // Uses the remembered selection, which a caller may have changed during the
                    // request, rather than the key passed in.
                    applyGroupsResult(groups, selectedGroupKey, intent)
                    // Skipped when another refresh marked the directory stale, so the pending
                    // revision stays for that newer load.
                    if (!groupsRefreshTracker.isStale()) {
                        releaseBackgroundWork()
                    }
                }
            }
        }
    }

    /**
     * 拉取当前用户可见的全部收藏组。
     */
    private suspend fun fetchGroupPage(): GroupLoadAttempt {
        // A response counts as groups only when it succeeds and has content; otherwise the attempt
        // carries the response's failure reason or LOAD_FAILED.
        return try {
            val response: BaseResp<List<FavoriteGroup>?> = runRequest { fetchGroupDirectory() }
            val content = response.content
            GroupLoadAttempt(
                groups = if (content != null && response.success) content else null,
                reason = response.failureReason ?: LoadFailureReason.LOAD_FAILED
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation still propagates; every other
            // exception becomes a failed attempt that keeps the error.
            throw error
        } catch (error: Exception) {
            GroupLoadAttempt(null, error = error)
        }
    }

    /** 批量查询指定 ISIN 的报价；失败时返回空列表。 */
    private suspend fun fetchMemberDetails(isins: List<String>): List<TorteMexOptionQuote> {
        // No request is made for an empty list.
        if (isins.isEmpty()) return emptyList()
        // Non-success responses and exceptions both yield an empty list, so callers cannot tell
        // failure apart from no quotes; cancellation is still rethrown.
        return try {
            val response = optionRepository.getTorteMexQuotes(isins)
            if (response.success) {
                response.content?.map { it.toOptionQuote() } ?: emptyList()
            } else {
                emptyList()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** 汇总需要重新请求的组；未指定时取全部组、正在加载的组与优先组。 */
    private fun collectAffectedGroups(affectedGroupKeys: Collection<String>, preferredKey: String): Set<String> {
        // Trims keys, drops blanks and removes duplicates while keeping first-seen order; for
        // example [" A ", "", "B", "A"] becomes {A, B}.
        val normalizedKeys = affectedGroupKeys.asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toCollection(LinkedHashSet())
        // With no explicit keys, every directory group is targeted, plus the group whose member
        // load is running and the preferred key.
        val targetKeys: Set<String> = if (normalizedKeys.isEmpty()) {
            buildSet {
                state.value.groups.forEach { group -> add(group.key) }
                (selectedGroupState.activeValue() as? String)?.let { add(it) }
                preferredKey.takeUnless { it.isBlank() }?.let { add(it) }
            }
        } else {
            // With explicit keys, the preferred key is added too, so the selected group is always
            // refreshed with them.
            preferredKey.takeUnless { it.isBlank() }?.let { normalizedKeys.add(it) }
            normalizedKeys
        }
        // Every target is marked for refresh here, before the set is returned.
        targetKeys.forEach { groupKey -> tableController.refreshGroup(groupKey) }
        return targetKeys
    }

    /**
     * 找到指定 ISIN 对应的成员 id。
     */
    private fun findPageItem(groupKey: String, isin: String): Long? {
        val page = state.value.pageFor(groupKey)
        // Unsorted portrait pages look up the ISIN in the paging session's committed index; other
        // pages search the page rows.
        val usePortraitKeyIndex = tableMode == TableLayoutMode.PORTRAIT &&
            state.value.pageFor(groupKey).sortOrder == TabSortOrder.NONE
        // A missing session gives an empty index, so the lookup can find nothing for that group.
        val rowKeysByIsin = portraitSessions[groupKey]?.committedRowKeysByIsin ?: emptyMap()
        return findRowKeyForIsin(page, usePortraitKeyIndex, rowKeysByIsin, isin)
    }

    private fun currentRequestPolicy(): TorteMexFavoriteChangeTracker.RevisionObservation {
        // Tells the reconciler whether a directory load is in flight, which changes what it asks
        // the caller to do.
        return requestPolicy.reconcile(groupsRequestState.activeValue() != null)
    }

    private fun landscapeTableFor(groupKey: String): SortableTableState<TorteMexOptionItem> {
        // Created lazily and seeded with the page's stored sort and content, so a table rebuilt
        // after release matches the saved state.
        return landscapeTables.getOrPut(groupKey) {
            buildTableModel(TableLayoutMode.PORTRAIT).also { table ->
                val page = state.value.pageFor(groupKey)
                table.setSortState(page.sortColumn, page.sortOrder)
                page.content.value?.let { table.replaceItems(it) }
            }
        }
    }

    private fun portraitSessionFor(groupKey: String): PortraitPagingSessionOwner {
        // A new session gets the next epoch and starts from the page's current rows; an existing
        // one is returned unchanged.
        return portraitSessions.getOrPut(groupKey) {
            PortraitPagingSessionOwner(
                epoch = ++sessionCounter,
                data = MutableStateFlow(PagingData.from(state.value.pageFor(groupKey).rows))
            )
        }
    }

    private fun publishItems(
        groupKey: String,
        items: List<TorteMexOptionItem>,
        scrollBehavior: ScrollBehavior = ScrollBehavior.SCROLL_TO_TOP,
        committedSortState: SortableRealtimeSortState? = null,
        memberRequest: ScopedLoader.LoadHandle? = null
    ) {
        // An empty group key publishes nothing.
        if (groupKey.isEmpty()) {
            return
        }
        // Only the actively subscribed group gets pushed and session quotes overlaid; other groups
        // publish their rows as given.
        val overlay = items.map { item ->
            if (groupKey == activeGroupKey) overlayPortraitPagingItem(groupKey, item) else item
        }
        // In landscape mode publishing makes this group the active one for later overlays;
        // portrait mode uses the group's own table and leaves the active key alone.
        val table = if (tableMode == TableLayoutMode.PORTRAIT) {
            landscapeTableFor(groupKey)
        } else {
            activeGroupKey = groupKey
            landscapeTable
        }
        // The table sorts and diffs the rows; the result is stored as a snapshot in the group's
        // table state.
        val dispatch = table.submitItems(overlay, scrollBehavior)
        val dispatchTableState = state.value.pageFor(groupKey).tableState
            .withSnapshot(dispatch.rows, dispatch.scrollBehavior)
        // Without a committed sort only the rows and snapshot are replaced. With one, the sort is
        // saved too, the group's paging session is dropped because the sorted view supersedes it,
        // and the push subscription is re-planned.
        if (committedSortState == null) {
            tableController.replaceGroupItems(groupKey, overlay, dispatchTableState)
        } else {
            tableController.setGroupSuccess(
                groupKey,
                overlay,
                committedSortState.columnIndex,
                committedSortState.sortOrder,
                dispatchTableState
            )
            clearGroupSession(groupKey)
            connectRealtimeWhenAvailable()
        }
        // When the member request that produced these rows is no longer valid, the state is
        // already written but no table patch is emitted.
        if (memberRequest != null && !memberRequest.isValid()) {
            return
        }
        emitLandscapeTableUpdate(dispatch)
    }

    /** 成员请求仍有效时分两步提交结果：先写入页面状态，再刷新表格或分页数据。 */
    private fun ScopedLoader.LoadHandle.commitMembersResult(
        groupKey: String,
        result: TorteMexMembersLoadResult,
        generation: Long
    ): Boolean {
        // A member request that was superseded or cancelled commits nothing.
        if (!isValid()) {
            return false
        }
        // Portrait pages without a sort take paging data; every other case takes a published
        // table.
        val portraitUnsorted = tableMode == TableLayoutMode.PORTRAIT &&
            state.value.pageFor(groupKey).sortOrder == TabSortOrder.NONE
        // Applies quotes already held in quoteOverlay to the fresh rows, so loaded members show
        // the latest known prices right away.
        val overlaidResult = quoteOverlay.applyToResult(result)
        // Writes the page state first. If that step fails, the table or paging update below is
        // skipped and false is returned.
        if (!tryRun { tableController.applyGroupResult(groupKey, overlaidResult, generation, portraitUnsorted) }) {
            return false
        }
        // Second step: feed the paging session, or publish with KEEP_POSITION, passing this handle
        // so a request invalidated meanwhile emits no patch.
        return tryRun {
            if (portraitUnsorted) {
                portraitSessionFor(groupKey).data.value = PagingData.from(overlaidResult.items)
            } else {
                publishItems(
                    groupKey,
                    overlaidResult.items,
                    ScrollBehavior.KEEP_POSITION,
                    memberRequest = this@commitMembersResult
                )
            }
        }
    }

    private fun releaseBackgroundWork() {
        // Takes the reconciler's pending revision, so the next reconcile does not report changes
        // this load already covered.
        requestPolicy.takePendingRevision()
    }

    private fun reconcileIfNeeded(
        intent: SnapshotLoadIntent,
        preferredKey: String,
        showErrors: Boolean
    ): Boolean {
        // Returns false when nothing changed, so callers go on with their own select or paging.
        val observation = currentRequestPolicy()
        if (!observation.changed) return false
        // A changed group directory forces a full directory reload through
        // reconcileGroupsAfterChange.
        if (observation.shouldReconcile && observation.groupsDirectoryChanged) {
            reconcileGroupsAfterChange(preferredKey, showErrors, intent = intent)
        } else if (observation.shouldReconcile) {
            // Otherwise every known group is reloaded and the pending revision is taken.
            reconcileGroups(state.value.groups.map { it.key })
            releaseBackgroundWork()
        } else {
            // For a change that needs no reconcile, default targets are refreshed and in-flight
            // member and quote work is cancelled.
            refreshAffectedGroups(emptyList(), preferredKey)
            invalidateItemProjectionForReconcile()
        }
        return true
    }

    /** 把成员移到首位后按新顺序重排当前表格。 */
    private suspend fun locateMemberById(groupKey: String, itemId: Long): Boolean {
        // Moves a member to the front locally after the server move succeeded. For example, rows
        // with ids [7, 3, 9] and itemId 9 are reordered to [9, 7, 3].
        if (groupKey.isEmpty() || itemId < 0L) return false
        val items = state.value.pageFor(groupKey).rows
        val currentPosition = items.indexOfFirst { it.memberId == itemId }
        if (currentPosition < 0) return false
        // A member already first needs no change and counts as success.
        if (currentPosition == 0) return true
        val memberIds = items.mapNotNull { it.memberId }
        // A row without a member id makes the reorder impossible, so the caller falls back to
        // reconciling the group.
        if (memberIds.size != items.size) return false
        val reordered = memberIds.toMutableList()
        reordered.add(0, reordered.removeAt(currentPosition))
        return reorderMembers(groupKey, reordered)
    }

    /**
     * 使受影响的组回到可请求状态；当前组仍可见时重新加载。
     */
    private fun reconcileGroups(affectedGroupKeys: Collection<String>) {
        // Same normalization as collectAffectedGroups; an empty result stops before any refresh.
        val normalizedKeys = affectedGroupKeys.asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toCollection(LinkedHashSet())
        if (normalizedKeys.isEmpty()) return
        val targetKeys = collectAffectedGroups(normalizedKeys, "")
        if (targetKeys.isEmpty()) return
        // Landscape mode cancels work only for the selected group if it is targeted, and reloads
        // inside launchWork after re-checking visibility and selection.
        if (tableMode != TableLayoutMode.PORTRAIT) {
            state.value.selectedGroupKey
                ?.takeIf { it in targetKeys }
                ?.let { invalidateItemProjectionForReconcile(it) }
            launchWork {
                val currentKey = state.value.selectedGroupKey
                if (pageWorkState.visibleWorkAllowed && currentKey != null && currentKey in targetKeys) {
                    selectGroup(currentKey, true)
                }
            }
            return
        }
        // Portrait mode resets paging sessions first, then restarts paging at once for the
        // selected group if it is visible.
        resetGroupSessions(targetKeys)
        val currentKey = state.value.selectedGroupKey
        if (pageWorkState.visibleWorkAllowed && currentKey != null && currentKey in targetKeys) {
            invalidateItemProjectionForReconcile(currentKey)
            startPortraitPaging(currentKey, true)
        }
    }

    /** 按给定成员 id 顺序重排表格；成员集合不一致时放弃。 */
    private suspend fun reorderMembers(groupKey: String, orderedMemberIds: List<Long>): Boolean {
        // Only non-portrait modes reorder locally; portrait returns false, so callers reconcile
        // instead.
        if (groupKey.isBlank() || orderedMemberIds.isEmpty()) return false
        if (tableMode == TableLayoutMode.PORTRAIT) return false
        val items = state.value.pageFor(groupKey).rows
        val currentIds = items.mapNotNull { it.memberId }
        // Every current row needs a member id, and ids must be non-negative and unique on both
        // sides.
        if (currentIds.size != items.size) return false
        if (currentIds.any { it < 0L }) return false
        if (currentIds.toSet().size != currentIds.size || orderedMemberIds.size != items.size) return false
        if (orderedMemberIds.any { it < 0L }) return false
        // Both lists must hold exactly the same id set. For example, current [1, 2, 3] and ordered
        // [3, 1, 2] pass, while [3, 1, 4] fails.
        if (orderedMemberIds.toSet().size != orderedMemberIds.size ||
            currentIds.toSet() != orderedMemberIds.toSet()
        ) {
            return false
        }
        // Maps each id to its row, then rewrites defaultOrder to the new index; with [3, 1, 2],
        // row 3 gets 0, row 1 gets 1 and row 2 gets 2.
        val itemsById = currentIds.zip(items).toMap()
        val reordered = orderedMemberIds.mapIndexed { index, memberId ->
            itemsById.getValue(memberId).copy(defaultOrder = index.toLong())
        }
        publishItems(groupKey, reordered)
        return true
    }

    /** 清空指定组的分页会话。 */
    private fun clearGroupSession(groupKey: String) {
        // The removed session is also emptied, so any code still holding the object sees no stale
        // quotes or row index.
        portraitSessions.remove(groupKey)?.let { session ->
            session.realtimeQuotesByIsin.clear()
            session.committedItems = emptyList()
            session.latestPagingData = null
            session.committedStableKeys = emptySet()
            session.committedRowKeysByIsin = emptyMap()
        }
    }

    private fun applyGroupsResult(
        groups: List<FavoriteGroup>,
        preferredKey: String,
        intent: SnapshotLoadIntent
    ) {
        // replaceGroups returns the keys that are no longer present; their tables, sessions and
        // subscriptions are torn down first.
        removeGroups(tableController.replaceGroups(groups, preferredKey))
        // With no groups at all, the subscription and every table are cleared and nothing is
        // selected.
        if (groups.isEmpty()) {
            clearActiveGroup()
            landscapeTables.clear()
            return
        }
        // Keeps the store's resolved selection, otherwise falls back to the first group, and
        // forces that group's load.
        val resolvedKey = state.value.selectedGroupKey ?: groups.first().key
        selectedGroupKey = resolvedKey
        markInitialGroupRequest(resolvedKey)
        selectGroup(resolvedKey, true, intent)
    }

    private fun removeMembers(groupKey: String, isins: List<String>) {
        // Empty group keys and empty ISIN lists are ignored.
        if (groupKey.isEmpty()) {
            return
        }
        if (isins.isEmpty()) {
            return
        }
        val removedIsins = isins.toSet()
        // Quote overlays for removed ISINs are dropped from the paging session whether or not the
        // group is active.
        portraitSessions[groupKey]?.realtimeQuotesByIsin?.keys?.removeAll(removedIsins)
        // For the subscribed group, cached and requested codes are purged, pending quote work is
        // cancelled and the subscription is re-planned, so removed ISINs stop updating.
        if (groupKey == activeGroupKey) {
            quoteOverlay.removeMembers(removedIsins)
            quoteBatcher.removeCodes(removedIsins)
            overlayJob?.cancel()
            quoteFetchJob?.cancel()
            realtimeBatcher.cancel()
            connectRealtimeWhenAvailable()
        }
        // Portrait mode does not edit rows in place; it marks the group for refresh and resets its
        // session so paging reloads.
        if (tableMode == TableLayoutMode.PORTRAIT) {
            tableController.refreshGroup(groupKey)
            resetGroupSessions(listOf(groupKey))
            return
        }
        // Landscape mode republishes the selected group without the removed rows, while other
        // groups are only marked for refresh.
        val currentPage = state.value
        val remainingItems = currentPage.pageFor(groupKey).rows.filter { it.isin !in removedIsins }
        if (currentPage.selectedGroupKey == groupKey) {
            publishItems(groupKey, remainingItems)
            return
        }
        tableController.refreshGroup(groupKey)
    }

    /** 合并报价后只在行内容变化时刷新表格，最后统一应用实时行情。 */
    private fun applyQuoteBatch(groupKey: String, quotes: List<TorteMexOptionQuote>) {
        // Merges fetched quotes, then reapplies overrides to every row to see whether display
        // fields changed.
        val page = state.value.pageFor(groupKey)
        val quoteMap = quoteOverlay.applyIncoming(overlayGroupItems(groupKey), quotes)
        val patchedItems = page.rows.map { item -> quoteOverlay.applyOverrides(item) }
        // Only a changed shortName or residualMaturity counts as a row change; price-only updates
        // skip republishing and go straight to applyRealtimeQuotes.
        val changed = page.rows.zip(patchedItems).any { (current, patched) ->
            current.shortName != patched.shortName || current.residualMaturity != patched.residualMaturity
        }
        if (changed) {
            // Unsorted portrait rows are written back to the page and pushed as fresh PagingData,
            // then realtime quotes are still applied.
            if (tableMode == TableLayoutMode.PORTRAIT && page.sortOrder == TabSortOrder.NONE) {
                tableController.appendGroupItems(groupKey, patchedItems, page.tableState)
                portraitSessionFor(groupKey).data.value = PagingData.from(patchedItems)
            } else {
                // Publishing already overlays quotes, so this path returns without
                // applyRealtimeQuotes.
                publishItems(groupKey, patchedItems, ScrollBehavior.KEEP_POSITION)
                return
            }
        }
        applyRealtimeQuotes(quoteMap)
    }

    /** 拉取前 1000 行的报价。 */
    fun launchQuoteFetch(groupKey: String, items: List<TorteMexOptionItem>, memberGeneration: Long) {
        // A new call always cancels the previous fetch, even when the new list is empty.
        quoteFetchJob?.cancel()
        // At most the first 1000 rows are quoted.
        val isins = items.take(1000).map { it.isin }
        if (isins.isEmpty()) {
            return
        }
        quoteFetchJob = viewModelScope.launch {
            val quotes = fetchMemberDetails(isins)
            // Quotes are applied only if the job is still active and the page, group and member
            // generation are unchanged.
            if (isActive &&
                pageWorkState.visibleWorkAllowed &&
                state.value.selectedGroupKey == groupKey &&
                state.value.pageFor(groupKey).memberGeneration == memberGeneration
            ) {
                applyQuoteBatch(groupKey, quotes)
            }
        }
    }

    /** 首次选中组时写入初始排序。 */
    private fun markInitialGroupRequest(groupKey: String) {
        // Runs once per ViewModel and writes the sort from initialize into the first resolved
        // group.
        if (initialSortApplied) return
        initialSortApplied = true
        val page = state.value.pageFor(groupKey)
        tableController.setGroupSort(groupKey, sortColumn, sortOrder, page.tableState)
        // A non-NONE sort marks the group so selectGroup fetches quotes once the page is visible.
        if (sortOrder != TabSortOrder.NONE) {
            pendingSortGroupKey = groupKey
        }
    }

    private fun notifyStateChanged() {
        intentEvents.tryEmit(Unit)
    }

    internal fun acknowledgePortraitPagingRows(groupKey: String, revision: Long) {
        // Records the paging revision the UI has shown for this group.
        tableController.setGroupSequence(groupKey, revision)
    }

    fun applyExternalSort(groupKey: String, sortColumn: Int, sortOrder: TabSortOrder) {
        // An unknown group key falls back to the current selection; with neither, nothing happens.
        val current = state.value
        val targetKey = current.groups.firstOrNull { it.key == groupKey }?.key
            ?: current.selectedGroupKey
            ?: ""
        if (targetKey.isEmpty()) {
            return
        }
        // Null means the column and order do not form a valid sort; portrait mode then treats it
        // as no sort.
        val sortState = resolveSortState(sortColumn, sortOrder)
        // resolveGroupKey may switch the selection (and cancel work) before the sort is applied.
        if (resolveGroupKey(targetKey) == null) {
            return
        }
        // Portrait mode sorts the group's own table over the committed paging items, so the
        // snapshot matches what the user was seeing.
        if (tableMode == TableLayoutMode.PORTRAIT) {
            val table = landscapeTableFor(targetKey)
            val appliedSort = sortState ?: SortableRealtimeSortState(-1, TabSortOrder.NONE)
            table.setSortState(appliedSort.columnIndex, appliedSort.sortOrder)
            val page = state.value.pageFor(targetKey)
            val dispatch = table.submitItems(overlayItemsFor(targetKey), ScrollBehavior.SCROLL_TO_TOP)
            tableController.setGroupSort(
                targetKey,
                appliedSort.columnIndex,
                appliedSort.sortOrder,
                page.tableState.withSnapshot(dispatch.rows, dispatch.scrollBehavior)
            )
            // Clearing the sort returns to paging, forcing a reload with the sort-reset intent.
            if (appliedSort.sortOrder == TabSortOrder.NONE) {
                pendingSortGroupKey = null
                startPortraitPaging(targetKey, true, SnapshotLoadIntent.sortReset())
            } else {
                // A sorted view needs quotes for the whole group; the work is deferred with
                // pendingSortGroupKey while hidden and fetched at once when visible.
                pendingSortGroupKey = targetKey
                if (pageWorkState.visibleWorkAllowed) {
                    pendingSortGroupKey = null
                    loadGroupMembers(targetKey)
                }
            }
            notifyStateChanged()
            return
        }
        val page = state.value.pageFor(targetKey)
        // In landscape mode a group with no content yet just stores the sort and is selected, so
        // the sort applies when members arrive.
        if (page.content.value == null) {
            if (sortState != null) {
                tableController.setGroupSort(targetKey, sortState.columnIndex, sortState.sortOrder, page.tableState)
            }
            selectGroupWhenActive(targetKey)
            return
        }
        // With content, the shared table is re-sorted and a snapshot patch is emitted; an invalid
        // sort changes nothing.
        if (sortState != null) {
            val table = landscapeTable
            table.setSortState(sortState.columnIndex, sortState.sortOrder)
            val dispatch = table.submitItems(page.rows, ScrollBehavior.SCROLL_TO_TOP)
            tableController.setGroupSort(
                targetKey,
                sortState.columnIndex,
                sortState.sortOrder,
                page.tableState.withSnapshot(dispatch.rows, dispatch.scrollBehavior)
            )
            emitLandscapeTableUpdate(dispatch)
        }
    }

    fun applyRealtimeQuotes(batch: Map<String, List<TorteMexQuote>>) {
        // Pushed quotes are ignored while work is paused or no group is selected.
        if (!pageWorkState.visibleWorkAllowed) return
        val groupKey = state.value.selectedGroupKey ?: return
        // Only quotes that quoteOverlay accepts under its change rule go on; if none are accepted,
        // nothing is redrawn.
        val acceptedQuotes = quoteOverlay.applyIncomingMap(overlayGroupItems(groupKey), batch)
        if (acceptedQuotes.isEmpty()) return
        // For unsorted portrait pages, the latest quote per ISIN is kept in the session overlay.
        // The committed row keys of those ISINs are passed to removeRows; ISINs not yet committed
        // only get their overlay stored.
        if (tableMode == TableLayoutMode.PORTRAIT && state.value.pageFor(groupKey).sortOrder == TabSortOrder.NONE) {
            val session = portraitSessions[groupKey] ?: return
            val committedRowKeysByIsin = session.committedRowKeysByIsin
            val changedRowKeys = LinkedHashSet<String>()
            for ((isin, updates) in acceptedQuotes) {
                val latest = updates.lastOrNull() ?: continue
                session.realtimeQuotesByIsin[isin] = PortraitPagingQuoteOverlay(latest)
                val rowKeys = committedRowKeysByIsin[isin] ?: continue
                changedRowKeys.addAll(rowKeys)
            }
            tableController.removeRows(groupKey, changedRowKeys)
            return
        }
        val table = if (tableMode == TableLayoutMode.PORTRAIT) landscapeTableFor(groupKey) else landscapeTable
        // Sorted or landscape tables apply the batch directly; a NoChange result converts to null
        // and stops here.
        val dispatch = table.applyRealtimeBatch(acceptedQuotes)
        val patchState = dispatch.toTableState(state.value.pageFor(groupKey).tableState) ?: return
        tableController.appendGroupItems(groupKey, overlayGroupItems(groupKey), patchState)
        emitLandscapeTableUpdate(dispatch)
    }

    private fun applyRealtimeMapFromBatch(
        batch: Map<TorteMexRealtimeBatchKey, List<TorteMexRealtimeQuoteUpdate>>
    ) {
        // Only batches for the selected group that is also the subscribed group are used, and only
        // for subscribed ISINs.
        if (!pageWorkState.visibleWorkAllowed) return
        val groupKey = state.value.selectedGroupKey
        if (groupKey == null || groupKey != activeGroupKey) return
        val isinQuotes = batch.mapNotNull { (key, updates) ->
            if (key.groupKey == groupKey && key.isin in activeIsinSet) {
                key.isin to updates.map { it.toTorteMexQuote() }
            } else {
                null
            }
        }
        applyRealtimeQuotes(isinQuotes.toMap())
    }

    private fun selectGroup(
        groupKey: String,
        forceRefresh: Boolean = false,
        intent: SnapshotLoadIntent = SnapshotLoadIntent.initial()
    ) {
        // The key is resolved first, which may pick the first group and switch selection; with no
        // groups nothing happens.
        val resolvedKey = resolveGroupKey(groupKey) ?: return
        val page = state.value.pageFor(resolvedKey)
        // Unsorted portrait pages always go through paging, which loads only on force or first
        // load; other pages load members only on force or first load.
        if (tableMode == TableLayoutMode.PORTRAIT && page.sortOrder == TabSortOrder.NONE) {
            startPortraitPaging(resolvedKey, forceRefresh, intent)
        } else if (forceRefresh || page.needsInitialLoad) {
            loadCappedMembers(resolvedKey, intent)
        }
        // A sort deferred while hidden is fulfilled once work is allowed, and only if the page is
        // still sorted.
        if (pageWorkState.visibleWorkAllowed && pendingSortGroupKey == resolvedKey) {
            pendingSortGroupKey = null
            if (page.sortOrder != TabSortOrder.NONE) {
                loadGroupMembers(resolvedKey)
            }
        }
        notifyStateChanged()
    }

    private fun setActiveGroup(groupKey: String, intent: SnapshotLoadIntent) {
        // Switching the active group first clears the previous subscription and caches, so old
        // ISINs stop updating.
        if (activeGroupKey != groupKey) {
            clearActiveGroup()
            activeGroupKey = groupKey
        }
        tableController.applyGroupIntent(groupKey, intent)
    }

    fun currentGroup(): FavoriteGroup? {
        return state.value.selectedGroupItem
    }

    fun currentSortState(): SortableRealtimeSortState {
        return currentSortStateOf(state.value)
    }

    private fun updateLoadIntent(intent: SnapshotLoadIntent) {
        // Silent intents and paused work leave loading and error state untouched.
        if (intent.isSilent || !pageWorkState.visibleWorkAllowed) return
        val groupKey = state.value.selectedGroupKey
        // The intent goes to the page only for unsorted portrait groups; the error is cleared in
        // every mode.
        if (tableMode == TableLayoutMode.PORTRAIT &&
            !groupKey.isNullOrEmpty() &&
            state.value.pageFor(groupKey).sortOrder == TabSortOrder.NONE
        ) {
            tableController.applyGroupIntent(groupKey, intent)
        }
        tableController.clearError()
    }

    private fun startCollectors() {
        // Pushed updates are buffered by this processor; each flush hands the result of keyedBy()
        // to applyRealtimeMapFromBatch.
        realtimeQuoteCollector = BatchProcessor(
            REALTIME_COLLECTOR,
            BatchConfig(
                batchSize = REALTIME_BATCH_MAX_SIZE,
                minInterval = REALTIME_BATCH_MIN_DELAY_MILLIS,
                maxDelay = REALTIME_BATCH_MAX_DELAY_MILLIS,
                initialDelay = 0L,
                maxPending = REALTIME_BATCH_MAX_BUFFER_SIZE,
                flushPolicy = FlushPolicy.DISCARD
            ),
            viewModelScope
        ) {
            applyRealtimeMapFromBatch(
                keyedBy()
            )
        }
        // Work starts inactive; updatePageWorkState turns it on when visible work is first
        // allowed.
        getWorkManager().setSessionActive(false)
        launchWork {
            // Every pushed quote batch is filtered and fed to the collector by onRealtimeBatch.
            EventBus.subscribe(BatchQuoteEvent::class.java).collect { event ->
                onRealtimeBatch(event)
            }
        }
        launchWork {
            // A resubscribe event forces the subscription to be replaced even when the plan would
            // otherwise do nothing.
            EventBus.subscribe(ResubscribeEvent::class.java).collect {
                connectRealtimeWhenAvailable(forceReplace = true)
            }
        }
    }

    fun deleteItems(isins: List<String>, callback: (Boolean) -> Unit) {
        // Blank ISINs are dropped; with no selection or nothing left, the callback gets false
        // without a request.
        val groupKey = state.value.selectedGroupKey ?: ""
        val targetIsins = isins.filterNotBlank()
        if (groupKey.isEmpty() || targetIsins.isEmpty()) {
            callback(false)
            return
        }
        // Every ISIN must map to a member id; if any is missing, the group is reconciled and
        // nothing is deleted.
        val memberIds = targetIsins.mapNotNull { isin -> findPageItem(groupKey, isin) }
        if (memberIds.size != targetIsins.size) {
            reconcileGroups(listOf(groupKey))
            callback(false)
            return
        }
        // On success the rows are removed locally before reconciliation, so the table updates
        // without waiting for the reload.
        launchExclusiveBooleanRequest(
            HOST_MUTATION_OPERATION_KEY,
            block = { repository.deleteGroupItems(memberIds.map { it.toString() }) },
            onSuccess = {
                removeMembers(groupKey, targetIsins)
                reconcileGroups(listOf(groupKey))
            },
            onFailure = { reconcileGroups(listOf(groupKey)) },
            callback = callback
        )
    }

    /** 取消当前组的推送订阅与报价缓存。 */
    private fun clearActiveGroup() {
        // The subscription is emptied only when something was subscribed; the caches are cleared
        // in every case.
        if (activeGroupKey.isNotEmpty() || activeIsins.isNotEmpty()) {
            batchSubscription?.replace(emptyList())
        }
        quoteOverlay.clear()
        activeGroupKey = ""
        activeIsins = emptyList()
        activeIsinSet = emptySet()
        pendingPage = null
        quoteBatcher.clearCodes()
        overlayJob?.cancel()
    }

    private fun removeGroups(removedKeys: Set<String>) {
        // A running member load for a removed group is cancelled before its state is dropped.
        if (removedKeys.isEmpty()) return
        if (removedKeys.contains(selectedGroupState.activeValue())) {
            selectedGroupState.cancel()
        }
        for (groupKey in removedKeys) {
            tableController.dropGroup(groupKey)
            landscapeTables.remove(groupKey)
            clearGroupSession(groupKey)
        }
        // Removing the subscribed group clears the subscription, and removing the remembered
        // selection resets it to empty.
        if (removedKeys.contains(activeGroupKey)) {
            clearActiveGroup()
        }
        if (removedKeys.contains(selectedGroupKey)) {
            selectedGroupKey = ""
        }
    }

    private suspend fun onRealtimeBatch(batch: BatchQuoteEvent) {
        // Batches are dropped unless work is visible and the selected group is the subscribed one.
        if (!pageWorkState.visibleWorkAllowed) return
        val group = state.value.selectedGroupItem ?: return
        if (group.key != activeGroupKey) return
        // Keeps only quotes for this group's subscribed ISINs; empty results never reach the
        // collector.
        val quotes = batch.groupQuotesByKey(group.key, activeIsinSet)
        if (quotes.isEmpty()) return
        @Suppress("UNCHECKED_CAST")
        realtimeQuoteCollector.addAll(quotes as Map<Any, List<TorteMexRealtimeQuoteUpdate>>)
    }

    private fun currentSortStateOf(pageState: TorteMexOptionUiState): SortableRealtimeSortState {
        // Without a selected page, the sort from initialize is reported.
        val page = pageState.selectedGroupKey?.let { pageState.pages[it] }
        return if (page == null) {
            SortableRealtimeSortState(sortColumn, sortOrder)
        } else {
            toSortState(page)
        }
    }

    private fun resolveGroupKey(groupKey: String): String? {
        // Falls back to the first group when the key is unknown; for example, key "X" with groups
        // [A, B] resolves to A, and with no groups it returns null.
        val current = state.value
        val resolvedKey = current.groups.firstOrNull { it.key == groupKey }?.key
            ?: current.groups.firstOrNull()?.key
            ?: return null
        selectedGroupKey = resolvedKey
        // Changing groups finishes the old group's refresh and cancels every pending load, quote
        // fetch and deferred sort tied to it.
        if (current.selectedGroupKey != resolvedKey) {
            current.selectedGroupKey?.let { tableController.finishUserRefresh(it) }
            pendingSortGroupKey = null
            pendingPage = null
            realtimeBatcher.cancel()
            quoteBatcher.clearCodes()
            overlayJob?.cancel()
            quoteFetchJob?.cancel()
            selectedGroupState.cancel()
        }
        // Entering a group in portrait mode resets its sort to none, so it opens in paging mode.
        val switchingPortraitGroup = tableMode == TableLayoutMode.PORTRAIT && current.selectedGroupKey != resolvedKey
        if (switchingPortraitGroup) {
            realtimeBatcher.cancel()
            landscapeTableFor(resolvedKey).setSortState(-1, TabSortOrder.NONE)
        }
        // The store is updated before the landscape table is refreshed and the subscription
        // re-planned, since both read the new selection.
        tableController.selectGroup(resolvedKey, switchingPortraitGroup)
        refreshLandscapeTable(resolvedKey)
        connectRealtimeWhenAvailable()
        return resolvedKey
    }

    private fun startPortraitPaging(
        groupKey: String,
        forceRefresh: Boolean,
        intent: SnapshotLoadIntent = SnapshotLoadIntent.initial()
    ) {
        // Paging starts only for the selected, visible group.
        if (!pageWorkState.visibleWorkAllowed || state.value.selectedGroupKey != groupKey) return
        val page = state.value.pageFor(groupKey)
        // Creates the session if needed and clears sorting, so the group is shown through paging
        // from page 0.
        portraitSessionFor(groupKey)
        landscapeTableFor(groupKey).setSortState(-1, TabSortOrder.NONE)
        tableController.setGroupPage(groupKey, 0)
        if (forceRefresh || page.needsInitialLoad) {
            loadCappedMembers(groupKey, intent)
        }
    }

    /** 按当前组与可见 ISIN 规划推送订阅（无变化、整体替换或合并）。 */
    private fun connectRealtimeWhenAvailable(forceReplace: Boolean = false) {
        // Without navigation selection or a selected group, the subscription is cleared instead of
        // planned.
        if (!pageWorkState.navigationSelected) {
            clearActiveGroup()
            return
        }
        val targetGroup = state.value.selectedGroupItem
        if (targetGroup == null) {
            clearActiveGroup()
            return
        }
        // Previous codes count only for the same group; switching groups wipes caches and pending
        // fetches and starts from no codes.
        val previousCodes = if (activeGroupKey == targetGroup.key) quoteBatcher.codes else emptyList()
        val previousCodeSet = previousCodes.toSet()
        if (activeGroupKey != targetGroup.key) {
            quoteOverlay.clear()
            quoteBatcher.clearCodes()
            overlayJob?.cancel()
            quoteFetchJob?.cancel()
            pendingPage = null
        }
        // The ISINs last acquired by quoteBatcher from the viewport become the subscription
        // target, so only what the viewport requested is subscribed.
        val targetIsins = previousCodes.filterNotBlank()
        val sync = ListSyncPlanner.plan(activeGroupKey, activeIsins, targetGroup.key, targetIsins, forceReplace)
        // The planner compares the current and target group and ISINs; NO_OP leaves the
        // subscription alone.
        when (sync.action) {
            ListSyncPlanner.Action.NO_OP -> Unit
            ListSyncPlanner.Action.REPLACE -> {
                // An empty replace uses an existing subscription only and never creates one just
                // to empty it.
                if (sync.items.isEmpty()) {
                    batchSubscription?.replace(emptyList())
                } else {
                    batchSubscriptionOrCreate().replace(sync.items)
                }
            }
            ListSyncPlanner.Action.MERGE -> batchSubscriptionOrCreate().replace(sync.items)
        }
        // The active key and ISINs are recorded after planning, so the next plan compares against
        // this one.
        activeGroupKey = targetGroup.key
        activeIsins = targetIsins
        activeIsinSet = previousCodeSet
    }

    fun initialize(
        initialGroupKey: String = "",
        initialSortColumn: Int = -1,
        initialSortOrder: TabSortOrder = TabSortOrder.NONE
    ) {
        // Only the first call has any effect.
        if (initialized) {
            return
        }
        initialized = true
        selectedGroupKey = initialGroupKey
        var column = initialSortColumn
        var order = initialSortOrder
        // A non-sortable column forces order NONE, and NONE forces column -1; for example, column
        // 5 with ASC on a non-sortable column becomes (-1, NONE).
        if (!isSortableColumn(tableMode, column)) {
            order = TabSortOrder.NONE
        }
        if (order == TabSortOrder.NONE) {
            column = -1
        }
        sortColumn = column
        sortOrder = order
        landscapeTable.setSortState(column, order)
    }

    internal fun isPortraitPagingActive(groupKey: String): Boolean {
        // True only for the selected, visible, unsorted group in portrait mode; the paging
        // callbacks check this before acting.
        return tableMode == TableLayoutMode.PORTRAIT &&
            pageWorkState.visibleWorkAllowed &&
            state.value.selectedGroupKey == groupKey &&
            state.value.pageFor(groupKey).sortOrder == TabSortOrder.NONE
    }

    /** 页面重新可见时恢复当前组，或在没有可用组时重新加载组列表。 */
    private fun refreshFromState() {
        // Signals listeners first, so the UI re-reports its viewport even when no load follows.
        notifyStateChanged()
        val groupKey = selectedGroupKey.ifEmpty { state.value.selectedGroupKey.orEmpty() }
        // With a fresh directory, a pending reconcile takes priority over a plain reselect.
        if (state.value.groups.isNotEmpty() && !groupsRefreshTracker.isStale()) {
            if (reconcileIfNeeded(SnapshotLoadIntent.activate(), groupKey, false)) {
                return
            }
            selectGroup(groupKey, intent = SnapshotLoadIntent.activate())
            return
        }
        // Otherwise the directory reloads, forced when it is stale; an empty, non-stale directory
        // loads without force.
        loadGroups(
            groupsRefreshTracker.isStale() || state.value.groups.isNotEmpty(),
            groupKey,
            false,
            SnapshotLoadIntent.activate()
        )
    }

    private fun overlayItemsFor(groupKey: String): List<TorteMexOptionItem> {
        // Prefers the rows last reported by the viewport for this group, then the paging session's
        // committed rows, so a sort starts from what is on screen.
        val baseItems = pendingPage?.takeIf { it.first == groupKey }?.second
            ?: portraitSessions[groupKey]?.committedItems
            ?: emptyList()
        return baseItems.map { item -> overlayPortraitPagingItem(groupKey, item) }
    }

    private fun overlayGroupItems(groupKey: String): List<TorteMexOptionItem> {
        // Page rows with session and push quotes overlaid.
        return state.value.pageFor(groupKey).rows.map { item -> overlayPortraitPagingItem(groupKey, item) }
    }

    private fun emitLandscapeTableUpdate(
        dispatch: TableUpdate<TorteMexOptionItem>,
        submitStrategy: SubmitStrategy = SubmitStrategy.DIFF
    ) {
        // Only landscape mode emits patches, and NoChange emits nothing.
        if (tableMode != TableLayoutMode.LANDSCAPE || dispatch == TableUpdate.NoChange) return
        when (dispatch) {
            is TableUpdate.PatchUpdate -> tableUpdateEvents.tryEmit(dispatch.patch)
            is TableUpdate.SnapshotUpdate -> tableUpdateEvents.tryEmit(
                TablePatch.FullSnapshot(dispatch.rows, dispatch.scrollBehavior, submitStrategy)
            )
            TableUpdate.NoChange -> Unit
        }
    }

    /** 页面不可见时停止后台请求，排序中的组留待恢复后补拉。 */
    private fun pauseVisibleWork() {
        // When a pipeline is running for a sorted group, the group is remembered so selectGroup
        // fetches its quotes again on return.
        if (realtimeBatcher.isActive) {
            state.value.selectedGroupKey
                ?.takeIf { state.value.pageFor(it).sortOrder != TabSortOrder.NONE }
                ?.let { pendingSortGroupKey = it }
        }
        // All quote work is stopped and a running directory load is marked stale before
        // cancelling, so the next visit reloads the directory.
        quoteBatcher.invalidate()
        overlayJob?.cancel()
        quoteFetchJob?.cancel()
        if (groupsRequestState.activeValue() != null) {
            groupsRefreshTracker.markStale()
        }
        groupsRequestState.cancel()
        selectedGroupState.cancel()
        realtimeBatcher.cancel()
        finishRefresh()
    }

    fun moveItemToTop(isin: String, callback: (Boolean) -> Unit) {
        // The member id is looked up before validation; any failed check reconciles the group and
        // reports false.
        val groupKey = state.value.selectedGroupKey ?: ""
        val items = state.value.pageFor(groupKey).rows
        val memberId = findPageItem(groupKey, isin)
        if (groupKey.isEmpty() || isin.isBlank() || memberId == null) {
            reconcileGroups(listOf(groupKey))
            callback(false)
            return
        }
        // An item already on top succeeds without a server call.
        if (items.firstOrNull()?.isin == isin) {
            callback(true)
            return
        }
        // On success the local list is reordered; if that fails, the group is reconciled instead.
        launchExclusiveBooleanRequest(
            HOST_MUTATION_OPERATION_KEY,
            block = { repository.moveGroupItem(memberId, -1L) },
            onSuccess = {
                if (!locateMemberById(groupKey, memberId)) {
                    reconcileGroups(listOf(groupKey))
                }
            },
            onFailure = { reconcileGroups(listOf(groupKey)) },
            callback = callback
        )
    }

    private fun refreshLandscapeTable(groupKey: String) {
        // Landscape mode only: the shared table is re-sorted over the group's rows, keeping the
        // scroll position, and the snapshot is saved.
        if (tableMode != TableLayoutMode.LANDSCAPE) return
        val page = state.value.pageFor(groupKey)
        val sortState = landscapeTable.getSortState()
        val dispatch = landscapeTable.submitItems(page.rows, ScrollBehavior.KEEP_POSITION)
        tableController.setGroupSort(
            groupKey,
            sortState.columnIndex,
            sortState.sortOrder,
            page.tableState.withSnapshot(dispatch.rows, dispatch.scrollBehavior)
        )
    }

    private fun batchSubscriptionOrCreate(): BatchSubscription {
        // Creates the list subscription on first use with the spec for these quotes and keeps it
        // for later replaces.
        return batchSubscription
            ?: SubscriptionBinder.bindList(workEvents, SubscriptionSpecs.torteMexQuoteSpec())
                .also { batchSubscription = it }
    }

    private fun TableUpdate<TorteMexOptionItem>.toTableState(
        previous: TorteMexTableModel,
        submitStrategy: SubmitStrategy = SubmitStrategy.DIFF
    ): TorteMexTableModel? = when (this) {
        // NoChange maps to null so callers can skip writing state; patches and snapshots update
        // the previous model.
        TableUpdate.NoChange -> null
        is TableUpdate.PatchUpdate -> previous.withPatch(rows, patch)
        is TableUpdate.SnapshotUpdate -> previous.withSnapshot(rows, scrollBehavior, submitStrategy)
    }

    /** 销毁时取消所有请求并释放订阅。 */
    override fun onCleared() {
        // Cancels every request and deferred action, clears all paging sessions and releases the
        // subscription before the base class cleans up.
        pendingSortGroupKey = null
        pendingPage = null
        selectedGroupState.cancel()
        groupsRequestState.cancel()
        quoteFetchJob?.cancel()
        overlayJob?.cancel()
        quoteBatcher.invalidate()
        realtimeBatcher.cancel()
        portraitSessions.keys.toList().forEach { clearGroupSession(it) }
        batchSubscription?.release()
        batchSubscription = null
        quoteOverlay.clear()
        activeGroupKey = ""
        activeIsins = emptyList()
        activeIsinSet = emptySet()
        super.onCleared()
    }

    fun onHeaderClick(columnIndex: Int) {
        // Landscape header click. Unsortable columns, no selection or paused work are ignored.
        if (!isSortableColumn(tableMode, columnIndex)) return
        val groupKey = state.value.selectedGroupKey
        if (groupKey == null || !pageWorkState.visibleWorkAllowed) return
        // The table gets the on-screen rows before the click is applied, so sorting uses current
        // data.
        landscapeTable.submitItems(overlayItemsFor(groupKey), ScrollBehavior.SCROLL_TO_TOP)
        val dispatch = landscapeTable.onHeaderClick(columnIndex, ScrollBehavior.SCROLL_TO_TOP)
        val sortState = landscapeTable.getSortState()
        val previous = state.value.pageFor(groupKey).tableState
        // The submit strategy depends on how many rows the sort produced, and is used for both the
        // stored state and the emitted patch.
        val strategy = submitStrategyFor(dispatch.rows.size)
        tableController.setGroupSort(
            groupKey,
            sortState.columnIndex,
            sortState.sortOrder,
            dispatch.toTableState(previous, strategy) ?: previous
        )
        emitLandscapeTableUpdate(dispatch, strategy)
        // A sort needs quotes for the whole group, so the member pipeline is started after the
        // sort is stored.
        loadGroupMembers(groupKey)
        notifyStateChanged()
    }

    internal fun onPortraitPagingRefreshError(error: Throwable) {
        // Any paging refresh failure shows the same toast.
        showToast(ResourceUtils.getString(StringIds.PAGING_REFRESH_FAILED))
    }

    /** 只有来源上下文都确认后才提交分页结果，避免错组结果污染当前列表。 */
    internal fun onPortraitPagingRowsCommitted(
        groupKey: String,
        sessionEpoch: Long,
        data: PagingData<*>,
        stableKeys: Set<String>,
        rowKeysByIsin: Map<String, List<String>>,
        committedItems: List<TorteMexOptionItem>
    ) {
        // The commit must come from the current session epoch and the exact PagingData object last
        // published, while this group is still the active paging group; otherwise it is ignored.
        val session = portraitSessions[groupKey] ?: return
        if (session.epoch != sessionEpoch ||
            state.value.selectedGroupKey != groupKey ||
            !isPortraitPagingActive(groupKey) ||
            session.latestPagingData !== data ||
            session.data.value !== data
        ) {
            return
        }
        // Committed keys must equal the page rows' member ids (or ISIN when an id is missing), in
        // the same order; any mismatch means the paging data is outdated.
        val stableKeyList = stableKeys.toList()
        val expectedKeys = state.value.pageFor(groupKey).rows.map { item ->
            item.memberId?.toString() ?: item.isin
        }
        if (stableKeyList != expectedKeys) return
        // Stores the generation and items that onVerticalViewport later checks before fetching
        // quotes.
        session.committedMemberGeneration = state.value.pageFor(groupKey).memberGeneration
        session.committedItems = committedItems
        pendingPage = null
        // Overlays and cached quotes for ISINs no longer in the committed rows are dropped.
        session.realtimeQuotesByIsin.keys.retainAll(rowKeysByIsin.keys)
        session.committedStableKeys = stableKeys
        session.committedRowKeysByIsin = rowKeysByIsin
        quoteOverlay.retainMembers(rowKeysByIsin.keys)
        tableController.setGroupPage(groupKey, stableKeys.size)
        val changedRowKeys = LinkedHashSet<String>()
        // Rows whose ISINs already have cached quotes are passed to removeRows, so quotes fetched
        // before the commit are reflected.
        for (isin in cachedMembersByGroup.keys) {
            changedRowKeys.addAll(rowKeysByIsin[isin] ?: emptyList())
        }
        tableController.removeRows(groupKey, changedRowKeys)
        // The subscription is re-planned now that the committed rows are known.
        connectRealtimeWhenAvailable()
    }

    /** 可见范围稳定后按视口窗口节流拉取报价。 */
    fun onVerticalViewport(
        groupKey: String,
        viewport: TableViewport,
        committedItems: List<TorteMexOptionItem>
    ) {
        // Ignored unless the group is selected and visible and the viewport counts as many items
        // as were committed.
        if (!pageWorkState.visibleWorkAllowed ||
            state.value.selectedGroupKey != groupKey ||
            viewport.itemCount != committedItems.size
        ) {
            return
        }
        val page = state.value.pageFor(groupKey)
        val portraitPaging = tableMode == TableLayoutMode.PORTRAIT && page.sortOrder == TabSortOrder.NONE
        // Paging viewports must match the session's committed generation and the exact committed
        // list object.
        if (portraitPaging) {
            val session = portraitSessions[groupKey]
            if (session == null ||
                session.committedMemberGeneration != page.memberGeneration ||
                session.committedItems !== committedItems
            ) {
                return
            }
        } else {
            // Table viewports must report row ids that equal the table's rows in order; any row
            // without an id stops the check.
            val rowIds = viewport.committedRowIds ?: return
            if (viewportGroupKey != groupKey ||
                lastMemberGeneration != page.memberGeneration ||
                lastCommittedItems !== committedItems ||
                lastViewportRowIds !== rowIds ||
                lastTableRows !== page.tableState.rows
            ) {
                val tableRowIds = ArrayList<String>(page.tableState.rows.size)
                for (row in page.tableState.rows) {
                    tableRowIds.add(row.rowId ?: return)
                }
                if (tableRowIds != rowIds) return
                viewportGroupKey = groupKey
                lastMemberGeneration = page.memberGeneration
                lastCommittedItems = committedItems
                lastViewportRowIds = rowIds
                lastTableRows = page.tableState.rows
                // After a validated change, overlay quotes for ISINs no longer in the group are
                // discarded.
                quoteOverlay.retainMembers(page.rows.mapTo(HashSet()) { it.isin })
            }
        }
        if (!portraitPaging) {
            // Remembers what the table shows, so a later sort or header click starts from these
            // rows.
            pendingPage = groupKey to committedItems
        }
        // The visible positions are widened into a fetch window; 60 is passed to ViewportWindowing
        // as given.
        val visibleRange = ViewportWindowing.window(
            viewport.firstVisiblePosition,
            viewport.lastVisiblePosition,
            committedItems.size,
            60
        )
        if (lastGroupItems !== page.rows) {
            lastGroupItems = page.rows
            lastGroupIsins = page.rows.mapTo(HashSet()) { it.isin }
        }
        // Only ISINs still in the group are requested, each once.
        val visibleIsins = visibleRange
            .map { position -> committedItems[position].isin }
            .filter { it in lastGroupIsins }
            .distinct()
        val memberGeneration = state.value.pageFor(groupKey).memberGeneration
        // A token is issued only when the throttle allows a fetch for this group, generation and
        // ISIN list; null means no fetch now.
        val token = quoteBatcher.tryAcquire(
            groupKey to memberGeneration,
            visibleIsins,
            SystemClock.elapsedRealtime()
        )
        // Re-plans the subscription from the codes quoteBatcher just took, whether or not a fetch
        // starts.
        connectRealtimeWhenAvailable()
        if (token != null) {
            overlayJob?.cancel()
            if (visibleIsins.isNotEmpty()) {
                overlayJob = viewModelScope.launch {
                    val quotes = fetchMemberDetails(visibleIsins)
                    // The result is applied only while this token is current, and only quotes for
                    // codes still tracked.
                    if (quoteBatcher.isCurrent(token) &&
                        pageWorkState.visibleWorkAllowed &&
                        state.value.selectedGroupKey == groupKey &&
                        state.value.pageFor(groupKey).memberGeneration == memberGeneration
                    ) {
                        applyQuoteBatch(groupKey, quotes.filter { it.isin in quoteBatcher.codes })
                    }
                }
            }
        }
    }

    /** 用分页会话中的实时报价覆盖条目，当前订阅组再叠加推送报价。 */
    internal fun overlayPortraitPagingItem(
        groupKey: String,
        item: TorteMexOptionItem
    ): TorteMexOptionItem {
        // A session quote replaces the row's quote only when QuoteChangeRule accepts its timestamp
        // over the row's own timestamp.
        val overlay = portraitSessions[groupKey]?.realtimeQuotesByIsin?.get(item.isin)
        val patchedItem = if (overlay != null && QuoteChangeRule.shouldApply(item.quote.updateTimestamp, overlay.quote.updateTimestamp)) {
            item.copy(quote = overlay.quote)
        } else {
            item
        }
        // Push overrides are applied last, and only for the subscribed group.
        return if (groupKey == activeGroupKey) quoteOverlay.applyOverrides(patchedItem) else patchedItem
    }

    /**
     * An empty group key finishes nothing.
     */
    private fun finishRefresh(groupKey: String = state.value.selectedGroupKey ?: "") {
        groupKey.takeIf { it.isNotEmpty() }?.let { tableController.finishUserRefresh(it) }
    }

    internal fun portraitPagingSession(groupKey: String): TorteMexPagingSession? {
        // No session is handed out unless this group is actively paging.
        if (!isPortraitPagingActive(groupKey)) {
            return null
        }
        val session = portraitSessionFor(groupKey)
        // Each emitted PagingData is recorded as latest only while this session is still
        // registered, which the identity check in onPortraitPagingRowsCommitted relies on.
        return TorteMexPagingSession(
            groupKey,
            session.epoch,
            session.data.onEach { data ->
                if (portraitSessions[groupKey] === session) {
                    session.latestPagingData = data
                }
            }
        )
    }

    fun prefetchPage() {
        // Loads the directory at most once, silently and without toasts.
        if (prefetchRequested) return
        prefetchRequested = true
        loadGroups(
            preferredKey = selectedGroupKey,
            showErrors = false,
            intent = SnapshotLoadIntent.prefetch()
        )
    }

    fun refreshOnInteraction(interactive: Boolean) {
        // Allowed refreshes mark every group for reload and reselect the current group when
        // visible.
        if (refreshThrottle.tryAcquire(interactive, SystemClock.elapsedRealtime())) {
            for (group in state.value.groups) {
                tableController.refreshGroup(group.key)
            }
            if (pageWorkState.visibleWorkAllowed) {
                selectGroup(state.value.selectedGroupKey ?: "")
            }
        }
    }

    private fun hasRetainedContent(groupKey: String = state.value.selectedGroupKey ?: ""): Boolean {
        // Content counts as retained when the page has content, or, for unsorted portrait, when
        // paging has rows.
        val page = if (groupKey.isEmpty()) {
            state.value.defaultPage
        } else {
            state.value.pageFor(groupKey)
        }
        return page.content.value != null ||
            (tableMode == TableLayoutMode.PORTRAIT && page.sortOrder == TabSortOrder.NONE && page.pagingRowCount > 0)
    }

    internal fun reconcileGroupsAfterChange(
        preferredKey: String = state.value.selectedGroupKey ?: "",
        showErrors: Boolean = true,
        affectedGroupKeys: Collection<String> = emptyList(),
        intent: SnapshotLoadIntent = SnapshotLoadIntent.mutationReturn()
    ) {
        // The directory is always marked stale so the reload below is forced and its result does
        // not release background work.
        if (preferredKey.isNotEmpty()) {
            selectedGroupKey = preferredKey
        }
        groupsRefreshTracker.markStale()
        val targetKeys = collectAffectedGroups(affectedGroupKeys, preferredKey)
        invalidateItemProjectionForReconcile()
        // Portrait mode resets sessions and reloads at once if visible; landscape reloads inside
        // launchWork.
        if (tableMode == TableLayoutMode.PORTRAIT) {
            resetGroupSessions(targetKeys)
            if (!pageWorkState.visibleWorkAllowed) return
            loadGroups(true, selectedGroupKey, showErrors, intent)
            return
        }
        launchWork {
            if (!pageWorkState.visibleWorkAllowed) return@launchWork
            loadGroups(true, selectedGroupKey, showErrors, intent)
        }
    }

    /** 成员排序成功后只更新内部表格；目录变化时重建组列表。 */
    fun refreshAfterManagementResult(
        preferredKey: String = state.value.selectedGroupKey ?: "",
        affectedGroupKeys: Collection<String> = emptyList(),
        groupsDirectoryChanged: Boolean = false,
        reorderedGroupKey: String = "",
        reorderedMemberIds: LongArray = LongArray(0)
    ) {
        // A changed directory rebuilds everything and ignores any reorder data.
        if (groupsDirectoryChanged) {
            reconcileGroupsAfterChange(preferredKey, affectedGroupKeys = affectedGroupKeys)
            return
        }
        // A local reorder that succeeds removes its group from the reconcile list; a failed one
        // adds it. For example, keys [A, B] with reordered B give [A] on success, and keys [A]
        // with reordered C give [A, C] on failure.
        if (reorderedGroupKey.isNotBlank() && reorderedMemberIds.isNotEmpty()) {
            launchWork {
                val reordered = reorderMembers(reorderedGroupKey, reorderedMemberIds.toList())
                val nextGroupKeys = if (reordered) {
                    affectedGroupKeys.filter { it != reorderedGroupKey }
                } else {
                    affectedGroupKeys + reorderedGroupKey
                }
                if (nextGroupKeys.isNotEmpty()) {
                    reconcileGroups(nextGroupKeys)
                }
            }
            return
        }
        // With no reorder and no directory change, only the affected groups are reconciled.
        reconcileGroups(affectedGroupKeys)
    }

    fun refreshGroupWhenActive(groupKey: String) {
        // Empty keys are ignored; otherwise the group becomes the remembered selection.
        if (groupKey.isEmpty()) {
            return
        }
        selectedGroupKey = groupKey
        // A portrait user refresh clears the sort and restarts paging unless a reconcile already
        // took over.
        if (tableMode == TableLayoutMode.PORTRAIT) {
            tableController.applyGroupIntent(groupKey, SnapshotLoadIntent.userRefresh())
            landscapeTableFor(groupKey).setSortState(-1, TabSortOrder.NONE)
            tableController.setGroupSort(
                groupKey,
                -1,
                TabSortOrder.NONE,
                state.value.pageFor(groupKey).tableState
            )
            if (!reconcileIfNeeded(SnapshotLoadIntent.userRefresh(), groupKey, true)) {
                startPortraitPaging(groupKey, true, SnapshotLoadIntent.userRefresh())
            }
            return
        }
        // Landscape refresh reselects with force when nothing needed reconciling; while paused,
        // only the refresh indicator is finished.
        tableController.applyGroupIntent(groupKey, SnapshotLoadIntent.userRefresh())
        if (!reconcileIfNeeded(SnapshotLoadIntent.userRefresh(), groupKey, true)) {
            if (!pageWorkState.visibleWorkAllowed) {
                finishRefresh(groupKey)
                return
            }
            selectGroup(groupKey, true, SnapshotLoadIntent.userRefresh())
            return
        }
        if (!pageWorkState.visibleWorkAllowed) {
            finishRefresh(groupKey)
        }
    }

    internal fun refreshPortraitPagingFromUser(groupKey: String) {
        // Only the actively paging group can be refreshed this way.
        if (!isPortraitPagingActive(groupKey)) return
        tableController.applyGroupIntent(groupKey, SnapshotLoadIntent.userRefresh())
        selectedGroupKey = groupKey
        if (!reconcileIfNeeded(SnapshotLoadIntent.userRefresh(), groupKey, true)) {
            startPortraitPaging(groupKey, true, SnapshotLoadIntent.userRefresh())
        }
    }

    fun reloadCurrentGroup() {
        // Forces a directory reload, which then reselects the current group.
        loadGroups(forceRefresh = true, preferredKey = state.value.selectedGroupKey ?: "")
    }

    fun saveGroupScrollState(groupKey: String, scrollState: SparseArray<Parcelable>?) {
        // Stores the scroll state for restoring when the group is shown again.
        tableController.setSelection(groupKey, scrollState)
    }

    fun selectGroupWhenActive(groupKey: String) {
        // The key is resolved, and the selection possibly switched, even while hidden; loading
        // waits for visible work.
        val resolvedKey = resolveGroupKey(groupKey)
        if (resolvedKey != null && pageWorkState.visibleWorkAllowed) {
            if (!reconcileIfNeeded(SnapshotLoadIntent.activate(), resolvedKey, false)) {
                selectGroup(resolvedKey, intent = SnapshotLoadIntent.activate())
            }
        }
    }

    private fun refreshAffectedGroups(affectedGroupKeys: Collection<String>, preferredKey: String) {
        // Portrait mode also resets paging sessions for the refreshed groups.
        val targetKeys = collectAffectedGroups(affectedGroupKeys, preferredKey)
        if (tableMode == TableLayoutMode.PORTRAIT) {
            resetGroupSessions(targetKeys)
        }
    }

    fun tableHeaders(pageState: TorteMexOptionUiState = state.value): List<HeaderCellItem> {
        // Headers mark the selected group's sort, or the sort from initialize when no page is
        // selected.
        val sortState = currentSortStateOf(pageState)
        return buildHeaderCells(tableMode, sortState.columnIndex, sortState.sortOrder)
    }

    /** 取消指定组（为空时不限组）正在进行的成员与报价请求。 */
    private fun invalidateItemProjectionForReconcile(groupKey: String? = null) {
        // With a group given, nothing is cancelled unless it is the loading or selected group;
        // null cancels in every case.
        if (groupKey != null &&
            selectedGroupState.activeValue() != groupKey &&
            state.value.selectedGroupKey != groupKey
        ) {
            return
        }
        quoteFetchJob?.cancel()
        realtimeBatcher.cancel()
        selectedGroupState.cancel()
    }

    /**
     * 更新页面的可见状态。
     */
    fun updatePageWorkState(state: PageWorkState, preferredKey: String = selectedGroupKey) {
        // The preferred key is remembered even when the state itself is unchanged.
        if (preferredKey.isNotEmpty()) {
            selectedGroupKey = preferredKey
        }
        if (pageWorkState == state) return
        val previous = pageWorkState
        pageWorkState = state
        // Losing navigation selection drops the subscription; regaining it plans one again.
        if (!state.navigationSelected) {
            clearActiveGroup()
        } else if (!previous.navigationSelected) {
            connectRealtimeWhenAvailable()
        }
        // Visibility changes toggle the work session, then pause all work or restore from state.
        if (previous.visibleWorkAllowed != state.visibleWorkAllowed) {
            getWorkManager().setSessionActive(state.visibleWorkAllowed)
            if (!state.visibleWorkAllowed) {
                pauseVisibleWork()
                return
            }
            refreshFromState()
        }
    }

    private fun resetGroupSessions(groupKeys: Collection<String>) {
        // Only groups with an existing session are reset. Their generation is invalidated so
        // viewport fetches wait for the next commit, and the group is marked for refresh.
        for (groupKey in groupKeys.toSet()) {
            val session = portraitSessions[groupKey] ?: continue
            session.committedMemberGeneration = -1L
            session.latestPagingData = null
            session.committedStableKeys = emptySet()
            session.committedRowKeysByIsin = emptyMap()
            tableController.refreshGroup(groupKey)
        }
        // The subscription is re-planned if the selected group was among them.
        if (groupKeys.contains(state.value.selectedGroupKey)) {
            connectRealtimeWhenAvailable()
        }
    }

    private fun loadCappedMembers(
        groupKey: String,
        intent: SnapshotLoadIntent = SnapshotLoadIntent.initial()
    ): ActionHandler {
        // The generation is computed before starting and becomes current in the first callback. A
        // commit that arrives later still carries its own generation.
        val previousRequest = selectedGroupState.currentActiveTask
        val generation = requestSequence + 1L
        // Whether the page is capped is read now and passed to the repository load.
        val capped = state.value.pageFor(groupKey).isCapped
        val request = selectedGroupState.startTask(
            groupKey,
            true,
            {
                requestSequence = generation
                quoteFetchJob?.cancel()
                setActiveGroup(groupKey, intent)
            },
            {
                // The second callback reports a group error, passing whether the ViewModel scope
                // is no longer active.
                tableController.reportGroupError(groupKey, !viewModelScope.isActive)
            }
        ) { scope ->
            val result = repository.loadGroupMembers(groupKey, capped)
            scope.commitMembersResult(groupKey, result, generation)
        }
        // When startTask returns the task that was already running, the new intent is applied to
        // it here.
        if (request === previousRequest) {
            tableController.applyGroupIntent(groupKey, intent)
        }
        return request
    }

    fun onHeaderClick(groupKey: String, columnIndex: Int) {
        // Portrait header click: only sortable columns of the selected, visible group are handled.
        if (!isSortableColumn(TableLayoutMode.PORTRAIT, columnIndex) ||
            !pageWorkState.visibleWorkAllowed ||
            state.value.selectedGroupKey != groupKey
        ) {
            return
        }
        val table = landscapeTableFor(groupKey)
        // The group's table is first given the rows on screen so the click sorts current data.
        table.submitItems(overlayItemsFor(groupKey), ScrollBehavior.SCROLL_TO_TOP)
        val dispatch = table.onHeaderClick(columnIndex, ScrollBehavior.SCROLL_TO_TOP)
        val sortState = table.getSortState()
        // A click that clears the sort goes back to paging with page count 0 and fresh PagingData
        // built from overlaid rows.
        if (sortState.sortOrder == TabSortOrder.NONE) {
            tableController.setGroupSort(
                groupKey,
                sortState.columnIndex,
                sortState.sortOrder,
                state.value.pageFor(groupKey).tableState
            )
            tableController.setGroupPage(groupKey, 0)
            portraitSessionFor(groupKey).data.value = PagingData.from(overlayGroupItems(groupKey))
        } else {
            val page = state.value.pageFor(groupKey)
            tableController.setGroupSort(
                groupKey,
                sortState.columnIndex,
                sortState.sortOrder,
                dispatch.toTableState(page.tableState) ?: page.tableState
            )
        }
        // Either way the member pipeline runs, which fetches quotes for the new view.
        loadGroupMembers(groupKey)
        notifyStateChanged()
    }

    /** Silent loads (prefetch, polls) show no loading state. */
    private val SnapshotLoadIntent.isSilent: Boolean
        get() = isPrefetch || feedback == LoadFeedback.KEEP_CURRENT

    /**
     * Result of one directory attempt: groups is null on failure, and error or reason explains
     * why.
     */
    private data class GroupLoadAttempt(
        val groups: List<FavoriteGroup>?,
        val error: Throwable? = null,
        val reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED
    )

    /**
     * Latest pushed quote for one ISIN inside a paging session.
     */
    private data class PortraitPagingQuoteOverlay(
        val quote: TorteMexQuote
    )

    /**
     * Per-group paging state. The epoch identifies the session instance, data feeds the pager, and
     * the committed fields describe the rows the UI last confirmed.
     */
    private data class PortraitPagingSessionOwner(
        val epoch: Long,
        val data: MutableStateFlow<PagingData<TorteMexOptionItem>>,
        val realtimeQuotesByIsin: MutableMap<String, PortraitPagingQuoteOverlay> = LinkedHashMap(),
        var committedMemberGeneration: Long = -1L,
        var committedItems: List<TorteMexOptionItem> = emptyList(),
        var latestPagingData: PagingData<TorteMexOptionItem>? = null,
        var committedStableKeys: Set<String> = emptySet(),
        var committedRowKeysByIsin: Map<String, List<String>> = emptyMap()
    )
}
