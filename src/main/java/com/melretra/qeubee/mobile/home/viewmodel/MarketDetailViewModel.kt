/*
 * Drives a market detail table that loads forex, index or commodity rows over REST and then merges
 * live socket quotations into them. requestDetailData sets the page type and tab flags, starts
 * listening on the page's event-bus topic and fires one of three requests; each success stores
 * marketItems, submits them to the sortable table and binds a subscription for the codes returned.
 * Socket payloads are decoded in handleJrScreenSocketData and queued per code in detailCollector,
 * whose flushes feed updateMarketData. Every table result passes through emitKernelDispatch, which
 * replaces tableState, emits a patch on tableUpdates or does nothing, and then republishes the
 * headers.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.batch.BatchConfig
import app.batch.BatchProcessor
import app.batch.FlushPolicy
import androidx.lifecycle.viewModelScope
import app.table3.HeaderCellItem
import app.tablediff.TablePatch
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewResp
import com.melretra.qeubee.mobile.home.bean.MarketDetailTableState
import com.melretra.qeubee.mobile.home.bean.getIndexIcS
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.JrScreenSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.MarketOverviewSocketResp
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import eventbus.EventBus
import eventbus.PageTopics
import app.home.matrix.createTable
import net.prilenor.PayloadJsonConfig
import table.sort.SortableTableState
import table.sort.TableUpdate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.market.MarketApiClient
import app.subscription2.BatchSubscription
import app.table4.ScrollBehavior
import specs.SubscriptionSpecs
import subscription.SubscriptionBinder
import subscription.SubscriptionOwner
import app.table2.TableConfig
import app.table.RealtimeSortPolicy
import app.table.resolveScrollBehavior
import app.table.ScrollTrigger
import app.table.TableConfigFactory

/**
 * Market detail page:
 * - [sortableTable] holds the REST [HomeMarketOverviewResp] rows as the base snapshot.
 * - Incoming JrScreen socket ticks are batched by [detailCollector]; each flush calls [updateMarketData].
 * - The realtime sort policy defaults to [RealtimeSortPolicy.FOLLOW_ACTIVE_SORT] for the detail page.
 */

class MarketDetailViewModel : WebSocketViewModel() {
    private val marketRepository by lazy { MarketApiClient() }

    private val batchKey = "market_detail_jrscreen"
    /**
     * Assigned in the init block, which runs after the flows declared above it, so it is set
     * before any socket data can reach handleJrScreenSocketData.
     */
    private lateinit var detailCollector: BatchProcessor<RealtimeQuotation>

    /**
     * Holds the last REST rows, replaced by the table's merged items after each realtime batch;
     * while it is empty, updateMarketData drops incoming batches.
     */
    private var marketItems = emptyList<HomeMarketOverviewResp>()

    private val _tableState = MutableStateFlow(MarketDetailTableState())
    val tableState = _tableState.asStateFlow()
    private val _indexHeaderList = MutableStateFlow<List<HeaderCellItem>>(emptyList())
    val indexHeaderList: StateFlow<List<HeaderCellItem>> = _indexHeaderList.asStateFlow()
    /**
     * Built anew on every read from the headers last published, so it always matches the most
     * recent dispatch or tab switch.
     */
    val tabConfig: TableConfig get() = TableConfigFactory.buildExpandedTable(_indexHeaderList.value)
    /**
     * Read by the table through a provider lambda, so the change made in requestDetailData applies
     * without recreating the table.
     */
    private var currentPageType = 3
    /**
     * These two flags are set as a pair in requestDetailData: page type 1 sets isForexTab, page
     * types 2 and 3 set isNonForexTab.
     */
    private var isForexTab = false
    private var isNonForexTab = false
    private var sortScrollBehavior = ScrollBehavior.SCROLL_TO_TOP
    /**
     * Passed to the table only when it is first created; later changes go through
     * setRealtimeSortPolicy, which updates both.
     */
    private var realtimeSortPolicy = RealtimeSortPolicy.FOLLOW_ACTIVE_SORT

    /**
     * Together with pageJob, this decides whether collectSocketMsg must restart collection for a
     * new page.
     */
    private var realtimePageId: String? = null
    private var boundPageId: String? = null
    private var boundSubscription: BatchSubscription? = null
    private var pageJob: Job? = null

    /** Sortable table: REST payload as base rows, socket updates merged via [updateMarketData]. */
    private val sortableTable: SortableTableState<HomeMarketOverviewResp> by lazy(LazyThreadSafetyMode.NONE) { createSortableTableState() }

    /**
     * The providers are lambdas, so the table reads the current field values each time it asks
     * rather than the values at creation.
     */
    private fun createSortableTableState() = createTable(
        sortColumn = INITIAL_SORT_COLUMN_INDEX,
        initialSortOrder = INITIAL_SORT_ORDER,
        realtimeSortPolicy = realtimeSortPolicy,
        currentPageTypeProvider = { currentPageType },
        rowTitleNeedShowSubTitleProvider = { isForexTab },
        pchgFirstProvider = { isNonForexTab },
    )

    /**
     * Snapshots replace the whole tableState, while patches go only to the tableUpdates flow and
     * leave tableState untouched.
     */
    private fun emitKernelDispatch(dispatch: TableUpdate<HomeMarketOverviewResp>) {
        when (dispatch) {
            TableUpdate.NoChange -> Unit
            is TableUpdate.SnapshotUpdate -> _tableState.value = MarketDetailTableState(
                rows = dispatch.rows,
                scrollBehavior = dispatch.scrollBehavior,
            )
            is TableUpdate.PatchUpdate -> _tableUpdates.tryEmit(dispatch.patch)
        }
        // Headers are republished even for NoChange, so indexHeaderList always follows the table's
        // current sort state.
        publishTabConfig()
    }

    /**
     * The same page reuses its subscription; any other page first releases the previous one, so at
     * most one subscription is held.
     */
    private fun getOrBindSubscription(pageId: String): BatchSubscription {
        val current = boundSubscription
        if (current != null && boundPageId == pageId) {
            return current
        }
        current?.release()
        return SubscriptionBinder.bindList(
            owner = SubscriptionOwner.ofPage(pageId),
            spec = SubscriptionSpecs.jrScreenSpec(),
        ).also {
            boundSubscription = it
            boundPageId = pageId
        }
    }

    private fun collectSocketMsg(pageId: String) {
        // A repeat call for the same page keeps the running collector; a new page cancels the old
        // job before starting another.
        if (pageId == realtimePageId && pageJob != null) {
            return
        }
        realtimePageId = pageId
        pageJob?.cancel()
        pageJob = launchDefault({
            // Each event on the page topic is decoded and queued in arrival order inside this
            // single coroutine.
            EventBus.observeByKey<JrScreenSocketBean>(socketEventKey(pageId)).collect {
                handleJrScreenSocketData(it)
            }
        })
    }

    private fun socketEventKey(pageId: String): String = PageTopics.pageTopic(pageId)

    private fun publishTabConfig() {
        _indexHeaderList.value = sortableTable.currentHeaders()
    }

    /**
     * The three show methods do the same thing; the difference between tabs comes from the flags
     * set just before them.
     */
    fun showCommodityTable() {
        publishTabConfig()
    }

    fun showForexTable() {
        publishTabConfig()
    }
    fun showIndexTable() {
        publishTabConfig()
    }

    private fun bindIndexIcs(pageId: String, indexIcList: List<String>) {
        // The subscription's codes are swapped for this list, so codes absent from the new
        // response stop being requested.
        getOrBindSubscription(pageId).replace(indexIcList)
    }

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    /**
     * Patches are sent as one-off events so collectors can apply incremental row changes without a
     * full snapshot.
     */
    private val _tableUpdates = eventShareFlow<TablePatch>()
    val tableUpdates = _tableUpdates.asSharedFlow()

    private val _refreshComplete = eventShareFlow<Unit>()
    val refreshComplete = _refreshComplete.asSharedFlow()

    init {
        // Each flush hands updateMarketData a map from code to the quotations queued under it;
        // startDetailCollection calls clearInitialDelay once REST rows are in.
        detailCollector = BatchProcessor(
            batchKey,
            BatchConfig(batchSize = 20, minInterval = 1000L, maxDelay = 1000L, initialDelay = 3000L, flushPolicy = FlushPolicy.DISCARD),
            viewModelScope
        ) {
            // The flush lambda's receiver is cast to the map shape that addItem builds, keyed by
            // indexIc.
            @Suppress("UNCHECKED_CAST")
            updateMarketData(this as Map<String, List<RealtimeQuotation>>)
        }
    }

    suspend fun handleJrScreenSocketData(marketBean: JrScreenSocketBean) {
        // Blank content is dropped before any decoding is attempted.
        if (marketBean.content.isBlank()) return
        val collector = detailCollector
        var marketObj: MarketOverviewSocketResp? = null
        try {
            if (marketBean.content.isNotEmpty()) {
                marketObj = PayloadJsonConfig.json().decodeFromString(
                    MarketOverviewSocketResp.serializer(),
                    marketBean.content,
                )
            }
        } catch (e: Exception) {
            // A malformed payload is logged with only its length and then dropped, leaving
            // marketObj null.
            LogUtils.e("parse error, content length ${marketBean.content.length}", e)
        }
        marketObj ?: return
        if (marketObj.realtimeQuotation.isEmpty()) return

        // Every quotation is queued under the message's indexIc, so a message carrying three
        // quotations adds three items under one key.
        marketObj.realtimeQuotation.forEach {
            collector.addItem(marketObj.indexIc, it)
        }
    }

    fun requestCommodity(pageId: String) {
        launchRequest(
            block = { marketRepository.commodity().content },
            onSuccess = {
                marketItems = it ?: emptyList()
                submitItemsToTable(ScrollTrigger.API_REQUEST)
                val marketIc = it?.getIndexIcS().orEmpty()
                startDetailCollection(pageId, marketIc)
            },
            onError = { showLoadFailure() },
        )
    }

    fun requestDetailData(pageType: Int, pageId: String, isFirstRequest: Boolean = false) {
        // Only the first request shows the loading indicator; a later refresh sets it false here
        // and relies on refreshComplete instead.
        _isLoading.value = isFirstRequest
        currentPageType = pageType
        // Listening starts before REST returns; batches flushed meanwhile are dropped by
        // updateMarketData until marketItems is filled.
        collectSocketMsg(pageId)
        // 1 = forex, 3 = index, 2 = commodity; other page types are ignored.
        when (pageType) {
            1 -> {
                isForexTab = true
                isNonForexTab = false
                showForexTable()
                requestForexData(pageId)
            }

            3 -> {
                isNonForexTab = true
                isForexTab = false
                showIndexTable()
                requestIndexData(pageId)
            }

            2 -> {
                isNonForexTab = true
                isForexTab = false
                showCommodityTable()
                requestCommodity(pageId)
            }
        }
    }

    /**
     * Shares its success path with the commodity and index requests: store the rows, submit them,
     * then bind their codes.
     */
    fun requestForexData(pageId: String) {
        launchRequest(
            block = { marketRepository.forex().content },
            onSuccess = {
                marketItems = it ?: emptyList()
                submitItemsToTable(ScrollTrigger.API_REQUEST)
                val marketIc = it?.getIndexIcS().orEmpty()
                startDetailCollection(pageId, marketIc)
            },
            onError = { showLoadFailure() },
        )
    }

    private fun requestIndexData(pageId: String) {
        launchRequest(
            block = { marketRepository.index().content },
            onSuccess = {
                marketItems = it ?: emptyList()
                submitItemsToTable(ScrollTrigger.API_REQUEST)
                val marketIc = it?.getIndexIcS().orEmpty()
                startDetailCollection(pageId, marketIc)
            },
            onError = { showLoadFailure() },
        )
    }

    /** A failed load empties the table and its sortable rows and ends the loading and refresh indicators. */
    private fun showLoadFailure() {
        // tableState is cleared at once, while the sortable table is emptied asynchronously and
        // its dispatch is not emitted.
        marketItems = emptyList()
        _tableState.value = MarketDetailTableState(rows = emptyList(), scrollBehavior = ScrollBehavior.SCROLL_TO_TOP)
        launchRequest({ sortableTable.submitItems(marketItems, ScrollBehavior.SCROLL_TO_TOP) })
        _isLoading.value = false
        // Signals the end of a refresh even on failure, so pull-to-refresh indicators stop.
        _refreshComplete.tryEmit(Unit)
    }

    private fun startDetailCollection(pageId: String, indexIcList: List<String>) {
        // The subscription is bound only after the rows are stored, so updates for the new codes
        // find a table to merge into.
        bindIndexIcs(pageId, indexIcList)
        launchDefault({ detailCollector.clearInitialDelay() })
    }

    /**
     * User-initiated sort: re-sorts the table by the clicked column and emits the resulting dispatch.
     */
    fun onHeaderClick(clickedIndex: Int, header: String, currentOrder: TabSortOrder) {
        // Sorting runs off the main thread, and only its dispatch result is emitted.
        launchRequest(
            { sortableTable.onHeaderClick(clickedIndex, sortScrollBehavior) },
            ::emitKernelDispatch,
        )
    }

    fun setRealtimeSortPolicy(policy: RealtimeSortPolicy) {
        realtimeSortPolicy = policy
        // Touching sortableTable here creates it if it was not yet created, and it then uses the
        // new policy from the start.
        sortableTable.setRealtimeSortPolicy(policy)
    }

    fun setSortScrollBehavior(scrollBehavior: ScrollBehavior) {
        sortScrollBehavior = scrollBehavior
    }

    private fun submitItemsToTable(trigger: ScrollTrigger) {
        // The trigger is resolved against the user's chosen sort scroll behavior to pick how the
        // list scrolls after the load.
        val scrollBehavior = trigger.resolveScrollBehavior(sortScrollBehavior)
        launchRequest(
            { sortableTable.submitItems(marketItems, scrollBehavior) },
            { dispatch ->
                emitKernelDispatch(dispatch)
                // The loading and refresh indicators end only after the new rows have been
                // dispatched.
                _isLoading.value = false
                _refreshComplete.tryEmit(Unit)
            },
        )
    }

    fun updateMarketData(newDataMap: Map<String, List<RealtimeQuotation>>) {
        // Batches arriving before REST rows, or empty batches, are discarded rather than deferred.
        if (marketItems.isNotEmpty() && newDataMap.isNotEmpty()) {
            launchRequest(
                { sortableTable.applyRealtimeBatch(newDataMap) },
                { dispatch ->
                    marketItems = sortableTable.getItems().ifEmpty { marketItems }
                    emitKernelDispatch(dispatch)
                },
            )
        }
    }

    override fun onCleared() {
        // Releasing here ends the page's quotation subscription when the view model is destroyed.
        boundSubscription?.release()
        boundSubscription = null
        boundPageId = null
        super.onCleared()
    }

    private companion object {
        /**
         * The table starts sorted by column 1 in descending order.
         */
        const val INITIAL_SORT_COLUMN_INDEX = 1
        val INITIAL_SORT_ORDER: TabSortOrder = TabSortOrder.DESC
    }


}
