/*
 * Loads sector index quotes from the market API, keeps the latest response as a raw snapshot, and
 * turns it into sorted six-cell table rows for a horizontally scrolling table. Loads go through
 * launchRequest into sectionIndexResults, then refreshRows, which lets RowOrderResolver choose
 * between doing nothing, a patch and a full snapshot. Header clicks take another path: they change
 * sortColumn and sortOrder, update the header arrows and publish a full snapshot that scrolls to
 * the top. Sorting runs again on every build, so rows from polling arrive already in the active
 * order. currentRows must always mirror what tableRowsState last published, because it is the
 * baseline for the next row comparison.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import android.view.Gravity
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableColumnStyle
import app.table3.TableRow
import colors.ColorRes
import com.melretra.base.http.resp.PelmevexSectionIndexResp
import com.melretra.base.http.resp.sectionIndexSortKey
import com.melretra.qeubee.common.model.BpStatus
import com.melretra.qeubee.mobile.market.bean.PelmevexSectionIndexBean
import com.melretra.qeubee.mobile.market.bean.toDisplayBean
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.table2.TableConfig
import format.NumberFormatter
import format.formatScaledDouble
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.market.MarketApiClient
import valueformat.QuoteFormatter
import app.tablediff.TablePatch
import refresh.LoadSource
import app.resources.StringIds
import app.table4.ScrollBehavior
import table.sort.resolveTriStateDescFirstSortState
import market.toBpStatus
import app.table.RealtimeSortPolicy
import app.table.ResolveResult
import app.table.RowOrderResolver
import app.table.TableConfigFactory
import app.keyboard.ResourceUtils

class SectorIndexViewModel : BaseViewModelN() {
    /**
     * Created on first use. Only loadSectionIndex touches it.
     */
    private val marketRepository: MarketApiClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }

    /** 当前请求返回的板块指数数据（完整快照，排序在 buildDisplayRows 内进行） */
    private var sectionIndexResults: List<PelmevexSectionIndexResp> = emptyList()

    /**
     * Last rows handed to the table. refreshRows compares new rows against this list, so every
     * publish path must update it together with tableRowsState.
     */
    private var currentRows: List<TableRow> = emptyList()
    /**
     * The default sort is change rate, descending. These two fields are declared before
     * tableColumnsState, so buildColumns already sees them and the change-rate header starts with
     * its DESC arrow.
     */
    private var sortColumn: Int = COLUMN_CHANGE_RATE
    private var sortOrder: TabSortOrder = TabSortOrder.DESC
    private val tableColumnsState = MutableStateFlow<List<HeaderCellItem>>(buildColumns())
    val headerList: StateFlow<List<HeaderCellItem>> = tableColumnsState.asStateFlow()
    private val tableRowsState = MutableStateFlow<List<TableRow>>(emptyList())
    val tableRows: StateFlow<List<TableRow>> = tableRowsState.asStateFlow()
    /**
     * Carries the patch or snapshot the table applies. tableRowsState carries only the resulting
     * full list.
     */
    private val tableUpdateEvents = eventShareFlow<TablePatch>()
    val tableUpdate: SharedFlow<TablePatch> = tableUpdateEvents.asSharedFlow()
    /**
     * Signals only the end of a pull refresh; see emitRefreshComplete.
     */
    private val refreshCompleteEvents = eventShareFlow<Unit>()
    val refreshComplete: SharedFlow<Unit> = refreshCompleteEvents.asSharedFlow()

    /**
     * List positions must equal each column's columnIndex, because updateColumnSort and
     * onHeaderClick index this list by column number. The leader fund column is built by hand: it
     * has two text lines, custom colours, a 130dp width and sorting turned off.
     */
    private fun buildColumns(): List<HeaderCellItem> = listOf(
        createColumn(ResourceUtils.getStringFromApp(StringIds.header_latest_index), COLUMN_LATEST_INDEX),
        createColumn(ResourceUtils.getStringFromApp(StringIds.header_change_rate), COLUMN_CHANGE_RATE),
        createColumn(ResourceUtils.getStringFromApp(StringIds.header_amount), COLUMN_AMOUNT),
        createColumn(ResourceUtils.getStringFromApp(StringIds.header_turnover_rate), COLUMN_TURNOVER_RATE),
        HeaderCellItem(
            title = ResourceUtils.getStringFromApp(StringIds.header_leader_fund),
            columnIndex = COLUMN_LEADER_FUND,
            enableSort = false,
            gravity = Gravity.END,
            columnStyle = TableColumnStyle(
                widthPx = ResourceUtils.dpIntToPxInt(130),
                mainTextSizeDp = 12f,
                subTextSizeDp = 14f,
                mainTextColor = ResourceUtils.getColorFromApp(ColorRes.leader_fund_font),
                subTextColor = ResourceUtils.getColorFromApp(ColorRes.leader_fund_detail),
                mainTextFontWeight = 400
            )
        ),
        createColumn(
            ResourceUtils.getStringFromApp(StringIds.header_leader_change_rate),
            COLUMN_LEADER_CHANGE_RATE,
            ResourceUtils.dpIntToPxInt(79)
        )
    )

    private fun createColumn(
        title: String,
        index: Int,
        widthPx: Int = ResourceUtils.dpIntToPxInt(74),
        alignment: Int = Gravity.END
    ): HeaderCellItem {
        // Only the column that matches sortColumn shows an arrow. This reads the fields at call
        // time, so the result depends on when it is called.
        return HeaderCellItem(
            title = title,
            columnIndex = index,
            sortOrder = if (index == sortColumn) sortOrder else TabSortOrder.NONE,
            enableSort = true,
            gravity = alignment,
            columnStyle = TableColumnStyle(widthPx = widthPx)
        )
    }

    /** 构建展示用行：完整快照源头排序在此处统一执行 */
    private fun buildDisplayRows(): List<TableRow> {
        // With no data, this returns an empty list without calling sortSections.
        if (sectionIndexResults.isEmpty()) return emptyList()
        return sortSections(sectionIndexResults).map(::toTableRow)
    }

    private fun toTableRow(data: PelmevexSectionIndexResp): TableRow {
        // Uses sectionId as the row identity when it is not blank; otherwise it falls back to
        // sectionName. Cell ids add a suffix to this key, so two sections that share a key would
        // get the same row and cell ids.
        val rowKey = data.sectionId.takeIf { it.isNotBlank() } ?: data.sectionName
        // The latest-index cell and the change-rate cell are both coloured by the section's
        // percentage change. The amount, turnover and leader-name cells stay neutral with INVALID.
        val changeStatus = data.pctChange.toBpStatus()
        val leaderChangeStatus = data.leadPctChange.toBpStatus()
        val rowTitle = RowTitleItem(
            id = rowKey,
            mainTitle = data.sectionName.takeIf { it.isNotBlank() } ?: "--"
        )
        return TableRow(
            rowId = rowKey,
            rowTitle = rowTitle,
            cells = listOf(
                TableCell(
                    id = "${rowKey}_latest",
                    mainText = QuoteFormatter.formatPrice(data.indexValue, 7),
                    bp = changeStatus
                ),
                TableCell(
                    id = "${rowKey}_change",
                    mainText = QuoteFormatter.formatPercent(data.pctChange, 7),
                    bp = changeStatus
                ),
                TableCell(
                    id = "${rowKey}_amount",
                    mainText = NumberFormatter.formatAmount(data.tradeAmount, 2),
                    bp = BpStatus.INVALID
                ),
                TableCell(
                    id = "${rowKey}_turnover",
                    mainText = formatScaledDouble(data.turnOverRate, 2, suffix = "%"),
                    bp = BpStatus.INVALID
                ),
                TableCell(
                    id = "${rowKey}_leader_fund",
                    mainText = data.leadSecShortName.orEmpty().takeIf { it.isNotBlank() } ?: "--",
                    subText = data.leadSecUniCode.orEmpty().takeIf { it.isNotBlank() } ?: "--",
                    bp = BpStatus.INVALID
                ),
                TableCell(
                    id = "${rowKey}_leader_change",
                    mainText = QuoteFormatter.formatPercent(data.leadPctChange, 7),
                    bp = leaderChangeStatus
                )
            )
        )
    }

    /** 构建排序归一化后的展示行，刷新策略由调用方根据触发源显式决定。 */
    private fun publishRows(scrollBehavior: ScrollBehavior) {
        // Always sends a full snapshot, with no comparison against currentRows.
        val rows = buildDisplayRows()
        currentRows = rows
        tableRowsState.value = rows
        tableUpdateEvents.tryEmit(TablePatch.FullSnapshot(rows, scrollBehavior))
    }

    private fun emitRefreshComplete(source: LoadSource) {
        // Runs after both success and failure, so the pull indicator can stop either way. Initial
        // and polling loads emit nothing.
        if (source == LoadSource.PULL_REFRESH) {
            refreshCompleteEvents.tryEmit(Unit)
        }
    }

    private fun loadSectionIndex(source: LoadSource) {
        // If the response has null content it becomes an empty list, which clears the table on the
        // next refresh.
        launchRequest(
            block = { marketRepository.sectionIndex().content ?: emptyList() },
            onSuccess = { newData ->
                sectionIndexResults = newData
                refreshRows(scrollBehaviorFor(source))
                emitRefreshComplete(source)
            },
            onError = { emitRefreshComplete(source) }
        )
    }

    /**
     * Null or blank ids return null at once. Otherwise the first raw entry whose
     * sectionIndexSortKey equals rowId is converted to a display bean, or the result is null when
     * nothing matches.
     */
    fun findSectionIndex(rowId: String?): PelmevexSectionIndexBean? {
        if (rowId.isNullOrBlank()) return null
        return sectionIndexResults
            .firstOrNull { it.sectionIndexSortKey() == rowId }
            ?.toDisplayBean()
    }

    /**
     * 按当前表头列生成表格配置: the tree's sector preset (TableConfigVariants) names the 135dp 板块名称 column and scrolls
     * the six columns sideways, where the ranking's 207dp name column left them a few dp each.
     */
    val tableConfig: TableConfig get() = TableConfigFactory.buildCompactTable(tableColumnsState.value)
        .copy(cornerText = "板块名称", rowTitleWidth = ResourceUtils.dpIntToPxInt(135), enableHorizontalScroll = true)

    /**
     * 对原始 API 数据按当前排序列与方向排序（sortColumn ∈ {0, 1, 2, 3, 5} 才排序），
     * 主度量相同时按 sectionIndexSortKey 升序排列。
     */
    fun sortSections(data: List<PelmevexSectionIndexResp>): List<PelmevexSectionIndexResp> {
        // NONE keeps the order the API returned.
        if (sortOrder == TabSortOrder.NONE) return data

        // The leader fund column (4) has no case here, so it falls to else and the data is left
        // unsorted.
        return when (sortColumn) {
            COLUMN_LATEST_INDEX -> sortByKey(
                data = data,
                order = sortOrder,
                primarySelector = { it.indexValue },
                tieBreakTitle = { it.sectionIndexSortKey() }
            )

            COLUMN_CHANGE_RATE -> sortByKey(
                data = data,
                order = sortOrder,
                primarySelector = { it.pctChange },
                tieBreakTitle = { it.sectionIndexSortKey() }
            )

            COLUMN_AMOUNT -> sortByKey(
                data = data,
                order = sortOrder,
                primarySelector = { it.tradeAmount },
                tieBreakTitle = { it.sectionIndexSortKey() }
            )

            COLUMN_TURNOVER_RATE -> sortByKey(
                data = data,
                order = sortOrder,
                primarySelector = { it.turnOverRate },
                tieBreakTitle = { it.sectionIndexSortKey() }
            )

            COLUMN_LEADER_CHANGE_RATE -> sortByKey(
                data = data,
                order = sortOrder,
                primarySelector = { it.leadPctChange },
                tieBreakTitle = { it.sectionIndexSortKey() }
            )

            else -> {
                data
            }
        }
    }

    /** 空值始终排在末尾，其后按主度量排序，并列时按标题键升序 */
    private fun <T> sortByKey(
        data: List<T>,
        order: TabSortOrder,
        primarySelector: (T) -> Comparable<*>?,
        tieBreakTitle: (T) -> String
    ): List<T> {
        // In both directions, entries whose value is null sort last, because false comes before
        // true. Ties keep ascending key order even when the sort is descending. Example: the
        // values 3, null, 1 become 1, 3, null for ASC and 3, 1, null for DESC.
        return if (order == TabSortOrder.ASC) {
            data.sortedWith(
                compareBy<T> { primarySelector(it) == null }
                    .thenBy { primarySelector(it) }
                    .thenBy { tieBreakTitle(it) }
            )
        } else {
            data.sortedWith(
                compareBy<T> { primarySelector(it) == null }
                    .thenByDescending { primarySelector(it) }
                    .thenBy { tieBreakTitle(it) }
            )
        }
    }

    /**
     * 根据刷新触发源决定滚动策略：
     * - [LoadSource.INITIAL] → [ScrollBehavior.NONE]
     * - [LoadSource.PULL_REFRESH] / [LoadSource.POLLING] → [ScrollBehavior.KEEP_POSITION]
     */
    private fun scrollBehaviorFor(source: LoadSource): ScrollBehavior = when (source) {
        // The first load sets no scroll position. Later refreshes keep the user's place in the
        // list.
        LoadSource.INITIAL -> ScrollBehavior.NONE
        LoadSource.PULL_REFRESH, LoadSource.POLLING -> ScrollBehavior.KEEP_POSITION
    }

    private fun refreshRows(scrollBehavior: ScrollBehavior) {
        // Rows are already sorted here. hasActiveSort and FOLLOW_ACTIVE_SORT let the resolver
        // decide whether the new order may replace the previous order.
        val displayRows = buildDisplayRows()
        val result = RowOrderResolver.resolveRowUpdate(
            previousRows = currentRows,
            hasActiveSort = sortOrder != TabSortOrder.NONE,
            sortPolicy = RealtimeSortPolicy.FOLLOW_ACTIVE_SORT,
            resolveRows = { allowInsertions -> keepList(displayRows, allowInsertions) }
        )
        when (result) {
            // NoOp leaves currentRows, the state and the event flow untouched.
            ResolveResult.NoOp -> Unit
            is ResolveResult.PatchResult -> {
                // A patch result emits the resolver's own patch, so the scrollBehavior passed in
                // is used only for full snapshots.
                currentRows = result.rows
                tableRowsState.value = result.rows
                tableUpdateEvents.tryEmit(result.patchResult)
            }

            is ResolveResult.SnapshotResult -> {
                currentRows = result.rows
                tableRowsState.value = result.rows
                tableUpdateEvents.tryEmit(
                    TablePatch.FullSnapshot(result.rows, scrollBehavior)
                )
            }
        }
    }

    /** 候选行与是否允许插入无关，始终为完整展示行 */
    private fun keepList(displayRows: List<TableRow>, allowInsertions: Boolean): List<TableRow> {
        return displayRows
    }

    fun requestSectionIndex() {
        loadSectionIndex(LoadSource.INITIAL)
    }

    fun refreshSectionIndexByPull() {
        loadSectionIndex(LoadSource.PULL_REFRESH)
    }

    fun refreshSectionIndexByPolling() {
        loadSectionIndex(LoadSource.POLLING)
    }

    /**
     * Matches columns by list position, not by columnIndex. The chosen column gets the given order
     * and every other column is reset to NONE.
     */
    fun updateColumnSort(sortedColumn: Int, sortOrder: TabSortOrder) {
        tableColumnsState.value = tableColumnsState.value.mapIndexed { index, item ->
            if (index == sortedColumn) {
                item.copy(sortOrder = sortOrder)
            } else {
                item.copy(sortOrder = TabSortOrder.NONE)
            }
        }
    }

    /** 表头点击排序 */
    fun onHeaderClick(col: Int, currentOrder: TabSortOrder) {
        // Clicks out of range or on a column that cannot be sorted are ignored, because a null
        // item also fails the check.
        val item = tableColumnsState.value.getOrNull(col)
        if (item?.enableSort != true) return

        // The next column and order come from the shared tri-state helper, using the stored active
        // column and the order the caller passed in.
        val transition = resolveTriStateDescFirstSortState(
            activeSortColumn = sortColumn,
            currentSortOrder = currentOrder,
            clickedColumn = col
        )
        sortColumn = transition.columnIndex
        sortOrder = transition.sortOrder
        // The header arrows update first. Then the rows are rebuilt from the raw snapshot in the
        // new order and sent as a full snapshot that scrolls to the top.
        updateColumnSort(col, sortOrder)
        publishRows(ScrollBehavior.SCROLL_TO_TOP)
    }

    /**
     * These values are both the list positions in buildColumns and the keys that sortSections
     * switches on.
     */
    private companion object {
        const val COLUMN_LATEST_INDEX = 0
        const val COLUMN_CHANGE_RATE = 1
        const val COLUMN_AMOUNT = 2
        const val COLUMN_TURNOVER_RATE = 3
        const val COLUMN_LEADER_FUND = 4
        const val COLUMN_LEADER_CHANGE_RATE = 5
    }
}
