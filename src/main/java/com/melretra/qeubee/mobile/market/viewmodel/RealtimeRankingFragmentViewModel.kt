/*
 * Loads a ranking list, sorts it through a sortable table controller and keeps it current with
 * socket quotes. A list request goes through applySortAndUpdate to the controller on the default
 * dispatcher. emitKernelDispatch then turns the controller's answer into a patch event or a new
 * table state with a refresh-complete signal, and republishes the headers. Socket quotes from
 * EventBus are keyed by security code, batched by pelmevexRealtimeCollector and passed to
 * handleRealtimeQuoteBatch, which ignores them while the controller holds no items. The metric and
 * preview mode given to setup decide the header title, cells, sort key, visible fields and row
 * limit.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import android.view.Gravity
import app.batch.BatchConfig
import app.batch.FlushPolicy
import androidx.lifecycle.viewModelScope
import app.batch.BatchProcessor
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import com.blankj.utilcode.util.LogUtils
import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.bean.RealtimeRankingTableState
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import app.table2.TableConfig
import eventbus.EventBus
import table.sort.RealtimeTableFactory
import table.sort.SortableTableState
import app.tablediff.TablePatch
import table.sort.TableUpdate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import rank.RankMetric
import pelmevex.realtime.PelmevexRealtimeField
import pelmevex.realtime.formatMetric
import pelmevex.realtime.getFormattedTradePrice
import pelmevex.realtime.getStatus
import pelmevex.realtime.getPctChangeStatus
import pelmevex.realtime.getPelmevexCodeOrDash
import pelmevex.realtime.getPelmevexShortNameOrDash
import pelmevex.realtime.getRoundedMetric
import pelmevex.realtime.getRoundedTradePrice
import pelmevex.realtime.toField
import app.market.MarketApiClient
import app.table4.ScrollBehavior
import app.table.DiagnosticLogger
import app.table.RealtimeSortPolicy
import app.table.resolveScrollBehavior
import app.table.ScrollTrigger
import app.table.SortableColumnSpec
import app.table.TableConfigFactory

class RealtimeRankingFragmentViewModel : WebSocketViewModel() {

    /**
     * Assigned in init before startSocketSubscription runs, because every socket quote is handed
     * to this collector.
     */
    lateinit var pelmevexRealtimeCollector: BatchProcessor<PelmevexFundQuoteSocketBean>

    private val marketRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }

    /**
     * Read when headers, rows, sort keys and visible fields are built, not captured once, so a
     * metric set in setup applies to every later build.
     */
    private var rankMetric: RankMetric = RankMetric.PCT_CHANGE
    /**
     * In preview the table keeps only the first 10 items, the metric header cannot be clicked and
     * tableConfig uses the expanded layout.
     */
    private var preview: Boolean = false
    /**
     * Used by header-click sorts and passed to resolveScrollBehavior for list submissions.
     */
    private var sortScrollBehavior: ScrollBehavior = ScrollBehavior.SCROLL_TO_TOP

    private val mutableTableState = MutableStateFlow(RealtimeRankingTableState())
    val tableState: StateFlow<RealtimeRankingTableState> = mutableTableState.asStateFlow()

    private val tableUpdateEvents = eventShareFlow<TablePatch>()
    val tableUpdates: SharedFlow<TablePatch> = tableUpdateEvents.asSharedFlow()
    private val refreshCompleteEvents = eventShareFlow<Unit>()
    val refreshComplete: SharedFlow<Unit> = refreshCompleteEvents.asSharedFlow()

    /**
     * Created on first use without locking. The controller's lambdas read rankMetric and preview
     * only when they run, so creating it before setup does not fix the metric.
     */
    private val tableController by lazy(LazyThreadSafetyMode.NONE) { createTableController() }
    /**
     * Declared after rankMetric and preview, so its initial headers use their defaults
     * (PCT_CHANGE, not preview) with the metric column sorted DESC until setup replaces them.
     */
    private val headerItemsState = MutableStateFlow<List<HeaderCellItem>>(buildHeaderItems(1, DEFAULT_SORT_ORDER))
    val headerList: StateFlow<List<HeaderCellItem>> = headerItemsState.asStateFlow()

    /**
     * The collector is registered before the socket subscription starts because every incoming
     * quote goes to pelmevexRealtimeCollector.addItem, and that lateinit field must already be set.
     */
    init {
        // Batching waits the initial delay until startPelmevexCollector clears it after the first
        // list load.
        val config = BatchConfig(
            batchSize = 20,
            minInterval = 1000L,
            maxDelay = 1000L,
            initialDelay = 300L,
            flushPolicy = FlushPolicy.DISCARD
        )
        // The batch lambda is invoked with the grouped quotes as its receiver, which is cast to
        // the code-to-quotes map expected by handleRealtimeQuoteBatch.
        pelmevexRealtimeCollector = BatchProcessor("pelmevex_realtime_ranking", config, viewModelScope) {
            @Suppress("UNCHECKED_CAST")
            handleRealtimeQuoteBatch(this as Map<String, List<PelmevexFundQuoteSocketBean>>)
        }
        startSocketSubscription()
    }

    /**
     * Rebuilt on every read from the current headers, so it follows the latest sort state and
     * preview flag.
     */
    val tableConfig: TableConfig
        get() = if (preview) {
            TableConfigFactory.buildExpandedTable(headerItemsState.value)
        } else {
            TableConfigFactory.buildCompactTable(headerItemsState.value)
        }

    /**
     * A patch is only emitted as an event and leaves tableState untouched, while a snapshot
     * replaces tableState and signals refresh complete. A NoChange result publishes nothing but
     * still refreshes headers.
     */
    private fun emitKernelDispatch(update: TableUpdate<DtoList>) {
        DiagnosticLogger.logDebug { "${describeViewModel()} emitKernelDispatch ${update.describeDispatch()}" }
        when (update) {
            TableUpdate.NoChange -> Unit
            is TableUpdate.PatchUpdate -> {
                tableUpdateEvents.tryEmit(update.patch)
            }

            is TableUpdate.SnapshotUpdate -> {
                mutableTableState.value = RealtimeRankingTableState(
                    rows = update.rows,
                    scrollBehavior = update.scrollBehavior
                )
                refreshCompleteEvents.tryEmit(Unit)
            }
        }
        // Runs for every result, because a header click can change the sort arrows even when no
        // rows move.
        refreshHeaders()
    }

    private fun refreshHeaders() {
        headerItemsState.value = tableController.currentHeaders()
        DiagnosticLogger.logInfo { "${describeViewModel()} refreshHeaders size=${headerItemsState.value.size}" }
    }

    fun applySortAndUpdate(items: List<DtoList>, source: ScrollTrigger) {
        val scrollBehavior = source.resolveScrollBehavior(
            sortScrollBehavior = sortScrollBehavior
        )
        DiagnosticLogger.logDebug {
            "${describeViewModel()} applySortAndUpdate source=$source items=${items.size} scroll=$scrollBehavior"
        }
        // An empty list publishes an empty table straight away, and the controller is emptied too so
        // that later batches and sorts start from no rows. It still signals refresh complete so the
        // refresh indicator stops.
        if (items.isEmpty()) {
            mutableTableState.value = RealtimeRankingTableState(
                rows = emptyList(),
                scrollBehavior = scrollBehavior
            )
            refreshCompleteEvents.tryEmit(Unit)
            // Its result is dropped, since the empty state has already been published above.
            launchDefault({ tableController.submitItems(items, scrollBehavior) })
            return
        }
        // The controller sorts and diffs off the main thread, and its result is published through
        // emitKernelDispatch.
        launchDefault({ emitKernelDispatch(tableController.submitItems(items, scrollBehavior)) })
    }

    fun startPelmevexCollector() {
        // Until this runs, the collector still holds its 300 ms initial delay, so quote batching
        // begins only after the first list load succeeds.
        launch { pelmevexRealtimeCollector.clearInitialDelay() }
    }

    fun handleRealtimeQuoteBatch(batch: Map<String, List<PelmevexFundQuoteSocketBean>>) {
        // Quotes that arrive while the controller has no items are dropped, so nothing is
        // dispatched before the list has loaded.
        if (tableController.getItems().isEmpty()) {
            DiagnosticLogger.logInfo { "${describeViewModel()} handleRealtimeQuoteBatch skipped currentItems=0 batch=${batch.size}" }
            return
        }
        DiagnosticLogger.logInfo {
            "${describeViewModel()} handleRealtimeQuoteBatch keys=${batch.size} " +
                "messages=${batch.values.sumOf { it.size }} currentItems=${tableController.getItems().size}"
        }
        launchDefault(
            block = { emitKernelDispatch(tableController.applyRealtimeBatch(batch)) }
        )
    }

    fun onMetricHeaderClick(columnIndex: Int) {
        // Only the metric column can be sorted, and never in preview mode
        if (preview || columnIndex != 1) return
        launchDefault(
            block = { emitKernelDispatch(tableController.onHeaderClick(columnIndex, sortScrollBehavior)) }
        )
    }

    /**
     * Column 0 sorts by rounded trade price and column 1 by the rounded current metric. The
     * initial sort is column 1, DESC. Realtime batches follow the active sort, and
     * postProcessItems cuts preview tables to 10 items after sorting.
     */
    private fun createTableController(): SortableTableState<DtoList> {
        return RealtimeTableFactory.create(
            initialSortColumn = 1,
            initialSortOrder = DEFAULT_SORT_ORDER,
            realtimeSortPolicy = RealtimeSortPolicy.FOLLOW_ACTIVE_SORT,
            buildHeaders = ::buildHeaderItems,
            buildRows = { items -> items.map { buildRow(it) } },
            sortableColumns = listOf(
                SortableColumnSpec<DtoList>(0, false) { item ->
                    item.getRoundedTradePrice()
                },
                SortableColumnSpec<DtoList>(1) { item ->
                    item.getRoundedMetric(rankMetric)
                }
            ),
            visibleFieldsProvider = { setOf(PelmevexRealtimeField.SHORT_NAME, PelmevexRealtimeField.TRADE_PRICE, rankMetric.toField()) },
            postProcessItems = { items ->
                if (preview) items.take(10) else items
            }
        )
    }

    fun buildHeaderItems(
        sortColumn: Int,
        sortOrder: TabSortOrder
    ): List<HeaderCellItem> {
        // For example, sortColumn 1 with DESC outside preview keeps DESC. Any other column, or
        // preview mode, shows NONE.
        val metricSortOrder = if (preview || sortColumn != 1) {
            TabSortOrder.NONE
        } else {
            sortOrder
        }
        // The price column is never sortable. The metric column takes its title from rankMetric
        // and is sortable only outside preview.
        return listOf(
            HeaderCellItem(
                title = "最新",
                columnIndex = 0,
                sortOrder = TabSortOrder.NONE,
                enableSort = false,
                gravity = Gravity.END
            ),
            HeaderCellItem(
                title = rankMetric.label,
                columnIndex = 1,
                sortOrder = metricSortOrder,
                enableSort = !preview,
                gravity = Gravity.END
            )
        )
    }

    /**
     * The security code (or a dash) serves as row id, title key and cell id prefix. The price cell
     * takes its status from the percentage change, whatever the metric is.
     */
    fun buildRow(item: DtoList): TableRow {
        val code = item.getPelmevexCodeOrDash()
        val title = RowTitleItem(code, item.getPelmevexShortNameOrDash(), code)
        val priceCell = TableCell(
            id = "${code}_price",
            mainText = item.getFormattedTradePrice(),
            bp = item.getPctChangeStatus()
        )
        // Two cells, in the same order as the two headers: price first, then the metric cell.
        return TableRow(code, title, listOf(priceCell, buildPriceCell(item)))
    }

    fun buildPriceCell(item: DtoList): TableCell {
        val code = item.getPelmevexCodeOrDash()
        return TableCell(
            id = "${code}_${rankMetric.key}",
            mainText = item.formatMetric(rankMetric),
            bp = item.getStatus(rankMetric)
        )
    }

    /**
     * Used only in log messages. A patch lists at most its first three distinct row ids.
     */
    fun TableUpdate<DtoList>.describeDispatch(): String {
        return when (this) {
            TableUpdate.NoChange -> "NoOp"
            is TableUpdate.PatchUpdate ->
                "Patch changes=${patch.changes.size} rowIds=${patch.changes.map { it.rowId }.distinct().take(3)} rows=${rows.size}"

            is TableUpdate.SnapshotUpdate ->
                "Snapshot rows=${rows.size} scroll=$scrollBehavior"
        }
    }

    fun describeViewModel(): String {
        // identityHashCode tells instances apart in the logs when several rankings are alive.
        return "RealtimeRankingVM@${System.identityHashCode(this)} metric=${rankMetric.name} preview=$preview"
    }

    fun requestRankList() {
        launchRequest(
            {
                val resp = marketRepository.sectionComponentList(PelmevexRankListReq())
                DiagnosticLogger.logDebug {
                    "${describeViewModel()} requestRankList api success=${resp.success} " +
                        "status=${resp.status} dtoSize=${resp.content?.size ?: -1} message=${resp.message}"
                }
                // A null content is treated as an empty list, which clears the table through
                // applySortAndUpdate.
                resp.content ?: emptyList()
            },
            { response: List<DtoList> ->
                DiagnosticLogger.logDebug {
                    "${describeViewModel()} requestRankList onSuccess size=${response.size}"
                }
                applySortAndUpdate(response, ScrollTrigger.API_REQUEST)
                // Called only after the list is submitted, so realtime batching starts once rows
                // exist.
                startPelmevexCollector()
            },
            { throwable: Throwable ->
                LogUtils.dTag("TableSortTrace", "${describeViewModel()} requestRankList onError ${throwable.message}")
                mutableTableState.value = RealtimeRankingTableState(
                    rows = emptyList(),
                    scrollBehavior = ScrollBehavior.SCROLL_TO_TOP
                )
                refreshCompleteEvents.tryEmit(Unit)
                // The controller is emptied as well, so later quote batches are skipped until a
                // list loads.
                launchDefault({ tableController.submitItems(emptyList(), ScrollBehavior.SCROLL_TO_TOP) })
            }
        )
    }

    fun setSortScrollBehavior(scrollBehavior: ScrollBehavior) {
        sortScrollBehavior = scrollBehavior
    }

    /**
     * Resets the sort to the metric column, DESC, and republishes headers for the new metric and
     * mode. Rows already built are not rebuilt here.
     */
    fun setup(rankMetric: RankMetric, isPreview: Boolean) {
        this.rankMetric = rankMetric
        this.preview = isPreview
        tableController.setSortState(1, DEFAULT_SORT_ORDER)
        refreshHeaders()
    }

    fun startSocketSubscription() {
        launchDefault({
            EventBus.observe(PelmevexFundQuoteSocketBean::class.java)
                .collect { bean ->
                    // Fall back to the snake_case code when the camelCase one is blank
                    val secUniCode = bean.columnValueMap.secUniCode.orEmpty().ifBlank {
                        bean.columnValueMap.sec_uni_code.orEmpty()
                    }
                    if (secUniCode.isBlank()) return@collect
                    pelmevexRealtimeCollector.addItem(secUniCode, bean)
                }
        })
    }

    companion object {
        /**
         * Used for the initial sort, for the reset in setup and for the initial header state.
         */
        private val DEFAULT_SORT_ORDER = TabSortOrder.DESC
    }
}
