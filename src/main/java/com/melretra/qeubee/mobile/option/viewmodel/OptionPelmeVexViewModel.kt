/*
 * Holds the user's followed funds, in the order the server saved them, and turns them into table
 * rows whenever the list, the sort or that order changes. Every change goes through publishRows,
 * which sorts a copy of focused by the current column and order, builds one row per fund and picks
 * a scroll behavior from the trigger. Header clicks update the sort fields and rebuild the
 * headers, so only the sorted column shows its order. Removing or moving a fund calls the server
 * first and changes focused only in that call's success branch.
 */
package com.melretra.qeubee.mobile.option.viewmodel

import android.view.Gravity
import app.activation.PageWorkState
import app.market.MarketApiClient
import app.optiongroup.OptionGroupRepository
import app.table.ScrollTrigger
import app.table.resolveScrollBehavior
import app.table2.TableConfig
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.TablePatch
import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.common.model.BpStatus
import com.melretra.qeubee.mobile.market.bean.SectorIndexComponentTableState
import com.melretra.qeubee.mobile.option.bean.PelmevexManageItemBean
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 收藏REITs：关注列表按保存顺序展示，表头点击排序，删除与置顶写回服务端。
 *
 * Rows are keyed by secUniCode, the code the focus APIs take.
 */
class OptionPelmeVexViewModel : BaseViewModelN() {

    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OptionGroupRepository() }
    private val marketRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }

    // 关注列表（保存顺序）
    private var focused: List<DtoList> = emptyList()
    /**
     * -1 matches no column constant, so sorted() returns the saved order until a header is
     * clicked.
     */
    private var sortColumn = -1
    private var sortOrder = TabSortOrder.NONE
    /**
     * Passed with each publish's trigger to resolveScrollBehavior to choose how the table scrolls.
     */
    private var sortScrollBehavior = ScrollBehavior.SCROLL_TO_TOP
    private var workState = PageWorkState()
    /**
     * Set before each request and cleared in onFinally, so an unforced request made while one is
     * in flight is dropped.
     */
    private var loading = false

    /**
     * Declared after sortColumn and sortOrder because buildHeaders reads them; placed above them,
     * it would read them before they are initialized.
     */
    private val headerItems = MutableStateFlow(buildHeaders())
    val headerList: StateFlow<List<HeaderCellItem>> = headerItems.asStateFlow()

    private val mutableTableState = MutableStateFlow(SectorIndexComponentTableState())
    val tableState: StateFlow<SectorIndexComponentTableState> = mutableTableState.asStateFlow()

    private val tableUpdateEvents = eventShareFlow<TablePatch>()
    val tableUpdates: SharedFlow<TablePatch> = tableUpdateEvents.asSharedFlow()

    /**
     * Emitted after every request, whether it failed or the response was unsuccessful, so the
     * refresh indicator always ends.
     */
    private val refreshCompleteEvents = eventShareFlow<Unit>()
    val refreshComplete: SharedFlow<Unit> = refreshCompleteEvents.asSharedFlow()

    /**
     * Rebuilt on each read, so it carries the current headers with their sort marks.
     */
    val tableConfig: TableConfig
        get() = TableConfig(cornerText = "名称", columnTitles = headerItems.value)

    fun setSortScrollBehavior(scrollBehavior: ScrollBehavior) {
        sortScrollBehavior = scrollBehavior
    }

    /** The list loads each time the page may do visible work again. */
    fun updatePageWorkState(state: PageWorkState) {
        // Only a change from not allowed to allowed loads the list; repeated visible states do not
        // reload it.
        val becameVisible = state.visibleWorkAllowed && !workState.visibleWorkAllowed
        workState = state
        if (becameVisible) requestOptionPelmevexData(false)
    }

    /** A pull-to-refresh (force) loads even while another load is under way. */
    fun requestOptionPelmevexData(force: Boolean) {
        if (loading && !force) return
        loading = true
        launchRequest(
            block = { marketRepository.sectionComponentList(PelmevexRankListReq(onlyFocus = true)) },
            onSuccess = { resp ->
                if (resp.success) {
                    // An unsuccessful response keeps the previous list and rows; a successful one
                    // with no content empties them.
                    focused = resp.content.orEmpty()
                    publishRows(ScrollTrigger.API_REQUEST)
                }
            },
            onError = {},
            onFinally = {
                loading = false
                refreshCompleteEvents.tryEmit(Unit)
            }
        )
    }

    /** The clicked column cycles NONE → DESC → ASC → NONE; the other columns reset to NONE. */
    fun onHeaderClick(columnIndex: Int) {
        // An out-of-range index leaves the sort and the rows unchanged.
        if (columnIndex !in COLUMN_TITLES.indices) return
        // Example: with column 0 sorted DESC, a click on column 1 gives DESC there, the next click
        // ASC, the next NONE, and sortColumn stays 1.
        sortOrder = when {
            columnIndex != sortColumn -> TabSortOrder.DESC
            sortOrder == TabSortOrder.NONE -> TabSortOrder.DESC
            sortOrder == TabSortOrder.DESC -> TabSortOrder.ASC
            else -> TabSortOrder.NONE
        }
        sortColumn = columnIndex
        headerItems.value = buildHeaders()
        publishRows(ScrollTrigger.SORT)
    }

    /**
     * Exports the saved order, not the sorted display order.
     */
    fun exportDefaultManageItems(): ArrayList<PelmevexManageItemBean> =
        ArrayList(focused.map { PelmevexManageItemBean(it.pelmevexCode, it.secUniCode, it.pelmevexShortName) })

    /** The manage screen has saved its list; the rows follow its members and order. */
    fun applyManagedItems(items: List<PelmevexManageItemBean>) {
        val byCode = focused.associateBy { it.secUniCode }
        // Funds not already in focused are dropped. Example: focused A, B, C and items C, A give
        // C, A.
        focused = items.mapNotNull { byCode[it.secUniCode] }
        publishRows(ScrollTrigger.API_REQUEST)
    }

    fun removeSinglePelmevex(rowId: String?, onSuccess: () -> Unit, onError: () -> Unit) {
        // A null rowId returns without calling either callback.
        val code = rowId ?: return
        launchBooleanRequest(
            block = { repository.removePelmevexAttentionById(code) },
            onSuccess = {
                focused = focused.filterNot { it.secUniCode == code }
                publishRows(ScrollTrigger.WEBSOCKET)
            },
            callback = { removed -> if (removed) onSuccess() else onError() }
        )
    }

    /** The saved order is replaced with the fund first; the rows move only once the server accepts it. */
    fun movePelmevexToTop(rowId: String?, onSuccess: () -> Unit, onError: () -> Unit) {
        // An unknown rowId returns without calling either callback.
        val target = focused.firstOrNull { it.secUniCode == rowId } ?: return
        // Example: A, B, C with target C gives C, A, B; it is compared by identity, so only that
        // object is removed.
        val reordered = listOf(target) + focused.filterNot { it === target }
        launchBooleanRequest(
            block = { repository.replacePelmevexAttention(reordered.map { it.secUniCode }) },
            onSuccess = {
                focused = reordered
                publishRows(ScrollTrigger.API_REQUEST)
            },
            callback = { replaced -> if (replaced) onSuccess() else onError() }
        )
    }

    private fun publishRows(trigger: ScrollTrigger) {
        mutableTableState.value = SectorIndexComponentTableState(
            rows = sorted(focused).map(::buildRow),
            scrollBehavior = trigger.resolveScrollBehavior(sortScrollBehavior)
        )
    }

    /** Funds without a value in the sorted column go last; NONE keeps the saved order. */
    private fun sorted(items: List<DtoList>): List<DtoList> {
        // The else branch returns from sorted itself, giving the saved order for column -1.
        val selector: (DtoList) -> Double? = when (sortColumn) {
            COLUMN_LATEST -> { item -> item.tradePrice }
            COLUMN_PCT_CHANGE -> { item -> item.pctChange }
            COLUMN_TRADE_AMOUNT -> { item -> item.tradeAmount }
            else -> return items
        }
        // false sorts before true, so funds with a value come first in both directions; only the
        // selector is reversed for DESC. Example: 3, null, 5 under DESC gives 5, 3, null.
        val nullsLast = compareBy<DtoList> { selector(it) == null }
        return when (sortOrder) {
            TabSortOrder.ASC -> items.sortedWith(nullsLast.thenBy(selector))
            TabSortOrder.DESC -> items.sortedWith(nullsLast.thenByDescending(selector))
            TabSortOrder.NONE -> items
        }
    }

    private fun buildHeaders(): List<HeaderCellItem> = COLUMN_TITLES.mapIndexed { index, title ->
        HeaderCellItem(
            title = title,
            columnIndex = index,
            sortOrder = if (index == sortColumn) sortOrder else TabSortOrder.NONE,
            enableSort = true,
            gravity = Gravity.END
        )
    }

    private fun buildRow(item: DtoList): TableRow {
        val rowId = item.secUniCode
        // The change's sign colours both the price and the change cell; the amount cell has no
        // status.
        val status = statusOf(item.pctChange)
        return TableRow(
            rowId = rowId,
            rowTitle = RowTitleItem(rowId, item.pelmevexShortName.ifBlank { DASH }, item.pelmevexCode.ifBlank { DASH }),
            cells = listOf(
                TableCell("${rowId}_latest", format(item.tradePrice, "%.3f"), bp = status),
                TableCell("${rowId}_pct_change", format(item.pctChange, "%+.2f%%"), bp = status),
                TableCell("${rowId}_trade_amount", format(item.tradeAmount, "%.2f万"))
            )
        )
    }

    /**
     * Zero is FLAT, while a missing change is INVALID.
     */
    private fun statusOf(change: Double?): BpStatus = when {
        change == null -> BpStatus.INVALID
        change > 0 -> BpStatus.RISE
        change < 0 -> BpStatus.FALL
        else -> BpStatus.FLAT
    }

    /**
     * Locale.US keeps the decimal point a dot. Examples: 1.5 with "%+.2f%%" gives "+1.50%",
     * 12345.678 with "%.2f万" gives "12345.68万", and null gives "--".
     */
    private fun format(value: Double?, pattern: String): String =
        value?.let { String.format(java.util.Locale.US, pattern, it) } ?: DASH

    /**
     * The column constants are the indexes of their titles in COLUMN_TITLES.
     */
    private companion object {
        const val COLUMN_LATEST = 0
        const val COLUMN_PCT_CHANGE = 1
        const val COLUMN_TRADE_AMOUNT = 2
        val COLUMN_TITLES = listOf("最新", "涨跌幅", "成交额")
        const val DASH = "--"
    }
}
