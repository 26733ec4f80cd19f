/*
 * Loads a sector's component list and its minute and day trend data, and exposes each to the UI as
 * a read-only state flow. The raw component list lives in `sectors`; it is sorted by the selected
 * column and order, mapped to table rows and published as table state. Header clicks update the
 * sort column and order, rewrite each header's sort mark, then rebuild the table from the same raw
 * list without a new request. Trend requests write their result, or null on a blank id or error,
 * into separate flows.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import android.view.Gravity
import app.home.matrix.isCacheUsable
import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.common.model.BpStatus
import com.melretra.qeubee.mobile.market.bean.SectorIndexComponentTableState
import com.melretra.qeubee.mobile.market.bean.SectorIndexDayTrendBean
import com.melretra.qeubee.mobile.market.bean.SectorIndexMinuteTrendBean
import com.melretra.qeubee.mobile.market.bean.toDayDisplayBean
import com.melretra.qeubee.mobile.market.bean.toDisplayBean
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.market.MarketApiClient
import rank.RankMetric
import pelmevex.realtime.formatMetric
import pelmevex.realtime.getFormattedTradePrice
import pelmevex.realtime.getStatus
import pelmevex.realtime.getPelmevexCodeOrDash
import pelmevex.realtime.getPelmevexShortNameOrDash
import pelmevex.realtime.getRoundedPctChange
import pelmevex.realtime.getRoundedTradeAmount
import pelmevex.realtime.getRoundedTradePrice
import table.sort.resolveTriStateDescFirstSortState
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.table2.TableConfig
import app.table.resolveScrollBehavior
import app.table.ScrollTrigger
import app.table.TableConfigFactory
import app.table4.ScrollBehavior
import app.keyboard.ResourceUtils

class SectorIndexDialogViewModel : BaseViewModelN() {

    /**
     * These indexes follow the order of the titles in createComponentHeaders, the cells in
     * buildComponentRow and the branches of sortComponents, so all four must change together.
     */
    private companion object {
        const val COMPONENT_COLUMN_LATEST = 0
        const val COMPONENT_COLUMN_PCT_CHANGE = 1
        const val COMPONENT_COLUMN_TRADE_AMOUNT = 2
    }

    /**
     * The client is created on the first read of `service`; the synchronized lazy mode makes
     * concurrent first reads share one instance.
     */
    private val sectorRepository: Lazy<MarketApiClient> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createApiService() }

    // 板块成分原始数据 / 排序上下文
    private var sectors = emptyList<DtoList>()
    /**
     * Id of the section whose list is held in `sectors`; together with `sectors.isNotEmpty()` it
     * feeds the cache check in requestComponentData.
     */
    private var sectionId = ""

    /**
     * The default sort is percentage change, descending. These fields must stay declared above the
     * header flow, because createComponentHeaders reads them while that flow is initialised.
     */
    private var sortColumn = COMPONENT_COLUMN_PCT_CHANGE
    private var sortOrder = TabSortOrder.DESC
    /**
     * Passed to resolveScrollBehavior as the base behavior on every table refresh; no shown code
     * reassigns it.
     */
    private var scrollEvent = ScrollBehavior.SCROLL_TO_TOP
    private val m_sectorIndexComponentTableStateFlow = MutableStateFlow(SectorIndexComponentTableState())
    val componentTableState: StateFlow<SectorIndexComponentTableState> =
        m_sectorIndexComponentTableStateFlow.asStateFlow()

    /**
     * Built from the default sort, so the initial list marks the percentage-change header DESC and
     * the other two NONE.
     */
    private val m_componentHeaderListFlow =
        MutableStateFlow<List<HeaderCellItem>>(createComponentHeaders())
    val componentHeaderList: StateFlow<List<HeaderCellItem>> =
        m_componentHeaderListFlow.asStateFlow()

    // 分钟级别走势
    private val m_minuteTrendBeanFlow = MutableStateFlow<SectorIndexMinuteTrendBean?>(null)
    val minuteTrendState: StateFlow<SectorIndexMinuteTrendBean?> = m_minuteTrendBeanFlow.asStateFlow()

    // 日级别走势
    private val m_dayTrendBeanFlow = MutableStateFlow<SectorIndexDayTrendBean?>(null)
    val dayTrendState: StateFlow<SectorIndexDayTrendBean?> = m_dayTrendBeanFlow.asStateFlow()

    /**
     * Builds the table config from the current component headers, with a 110dp name column that holds a fund's
     * code and name, as the ranking's 207dp one leaves the three columns too narrow on the sheet.
     */
    fun getComponentTableConfig(): TableConfig =
        TableConfigFactory.buildCompactTable(m_componentHeaderListFlow.value).copy(rowTitleWidth = ResourceUtils.dpIntToPxInt(110))

    private fun createApiService(): MarketApiClient {
        return MarketApiClient()
    }

    private val service: MarketApiClient
        get() = sectorRepository.value

    private fun applyTableState(tableState: SectorIndexComponentTableState) {
        m_sectorIndexComponentTableStateFlow.value = tableState
    }

    /**
     * An empty list is published at once without launching work. Otherwise sorting and row
     * building run inside launchRequest, and the result is applied only through onSuccess. The
     * trigger is API_REQUEST after a load and SORT after a header click.
     */
    private fun refreshComponentTable(scrollTrigger: ScrollTrigger) {
        if (sectors.isEmpty()) {
            applyTableState(
                SectorIndexComponentTableState(
                    rows = emptyList(),
                    scrollBehavior = scrollTrigger.resolveScrollBehavior(scrollEvent)
                )
            )
            return
        }

        launchRequest(
            block = {
                SectorIndexComponentTableState(
                    rows = sortComponents(sectors).map(::buildComponentRow),
                    scrollBehavior = scrollTrigger.resolveScrollBehavior(scrollEvent)
                )
            },
            onSuccess = ::applyTableState
        )
    }


    private fun createComponentHeaders(): List<HeaderCellItem> {
        val titles = listOf("最新", "涨跌幅", "成交额")
        // Each title's index becomes its column index. Only the header at sortColumn carries
        // sortOrder, and all three headers allow sorting.
        return titles.mapIndexed { index, title ->
            HeaderCellItem(
                title = title,
                columnIndex = index,
                sortOrder = if (index == sortColumn) sortOrder else TabSortOrder.NONE,
                enableSort = true,
                gravity = Gravity.END
            )
        }
    }

    /**
     * The row id is the code or a dash. It serves as the row title and as the prefix of the cell
     * ids: code 600000 gives 600000_latest, 600000_pct_change and 600000_trade_amount. The
     * latest-price cell takes the percentage-change status, while the trade-amount cell is fixed
     * to BpStatus.INVALID.
     */
    fun buildComponentRow(
        item: DtoList
    ): TableRow {
        val rowId = item.getPelmevexCodeOrDash()
        return TableRow(
            rowId = rowId,
            rowTitle = RowTitleItem(
                mainTitle = rowId,
                subTitle = item.getPelmevexShortNameOrDash(),
                id = rowId
            ),
            cells = listOf(
                TableCell(
                    id = "${rowId}_latest",
                    mainText = item.getFormattedTradePrice(3),
                    bp = item.getStatus(RankMetric.PCT_CHANGE)
                ),
                TableCell(
                    id = "${rowId}_pct_change",
                    mainText = item.formatMetric(RankMetric.PCT_CHANGE),
                    bp = item.getStatus(RankMetric.PCT_CHANGE)
                ),
                TableCell(
                    id = "${rowId}_trade_amount",
                    mainText = item.formatMetric(RankMetric.TRADE_AMOUNT),
                    bp = BpStatus.INVALID
                )
            )
        )
    }

    /** 清空成分股状态，供空板块和请求失败场景复用。 */
    private fun resetSectors() {
        // Clearing the id as well as the list means the next request for any section cannot be
        // served from the cache.
        sectionId = ""
        sectors = emptyList()
        m_sectorIndexComponentTableStateFlow.value = SectorIndexComponentTableState(
            rows = emptyList(),
            scrollBehavior = ScrollBehavior.SCROLL_TO_TOP
        )
    }

    /**
     * This is the tie-break key for sorting. A blank secUniCode falls back to pelmevexCode, and a
     * blank pelmevexCode falls back to pelmevexShortName.
     */
    private fun resolveDisplayName(item: DtoList): String {
        // Example: a blank secUniCode and pelmevexCode "A1" gives "A1". When both are blank, the
        // short name is returned as-is, even if it is blank too.
        return item.secUniCode.takeIf { it.isNotBlank() }
            ?: item.pelmevexCode.takeIf { it.isNotBlank() }
            ?: item.pelmevexShortName
    }

    private fun latestValueOf(item: DtoList): Double? = item.getRoundedTradePrice()

    private fun pctChangeValueOf(item: DtoList): Double? = item.getRoundedPctChange()

    private fun tradeAmountValueOf(item: DtoList): Double? = item.getRoundedTradeAmount()

    /**
     * All three name selectors return the same key, so ties break identically whichever column is
     * sorted.
     */
    private fun sectorNameForLatest(item: DtoList): String = resolveDisplayName(item)

    private fun sectorNameForPctChange(item: DtoList): String = resolveDisplayName(item)

    private fun sectorNameForTradeAmount(item: DtoList): String = resolveDisplayName(item)

    /**
     * The id and the list are stored together, only on success, so the cache check always compares
     * against the id that produced the held list.
     */
    private fun onSectorsLoaded(sectionId: String, response: List<DtoList>) {
        this.sectionId = sectionId
        this.sectors = response
        refreshComponentTable(ScrollTrigger.API_REQUEST)
    }

    /**
     * Clearing the list on failure means a retry for the same section is not short-circuited by
     * the cache check.
     */
    private fun onSectorsError(throwable: Throwable) {
        resetSectors()
    }

    /**
     * A null bean, from null response content, clears the chart state just as an error does.
     */
    private fun onDayTrendLoaded(bean: SectorIndexDayTrendBean?) {
        m_dayTrendBeanFlow.value = bean
    }

    private fun onDayTrendError(throwable: Throwable) {
        m_dayTrendBeanFlow.value = null
    }

    private fun onMinuteTrendLoaded(bean: SectorIndexMinuteTrendBean?) {
        m_minuteTrendBeanFlow.value = bean
    }

    private fun onMinuteTrendError(throwable: Throwable) {
        m_minuteTrendBeanFlow.value = null
    }

    /**
     * 按排序方向排序：空值始终排在末尾，
     * 数值相同时按名称升序。
     */
    private fun List<DtoList>.sortByOrder(
        order: TabSortOrder,
        selector: (DtoList) -> Double?,
        keySelector: (DtoList) -> String
    ): List<DtoList> {
        // The first key sorts non-null values ahead of nulls (false before true) in both
        // directions. Example values 3.0, null, 5.0 give 3, 5, null ascending and 5, 3, null
        // descending. Equal values fall back to the name key, always ascending.
        if (order == TabSortOrder.ASC) {
            return sortedWith(
                compareBy<DtoList> { selector(it) == null }
                    .thenBy(selector)
                    .thenBy(keySelector)
            )
        }
        return sortedWith(
            compareBy<DtoList> { selector(it) == null }
                .thenByDescending(selector)
                .thenBy(keySelector)
        )
    }

    /**
     * 成分股排序，支持：
     * - 基于最新成交价排序
     * - 基于涨跌幅排序
     * - 基于成交额排序
     * 空值始终排在末尾
     */
    private fun sortComponents(
        data: List<DtoList>
    ): List<DtoList> {
        // With no sort, rows keep the order in which the response delivered them.
        if (sortOrder == TabSortOrder.NONE) {
            return data
        }

        return when (sortColumn) {
            // An unknown sortColumn falls to the else branch and returns the list unsorted.
            COMPONENT_COLUMN_LATEST -> data.sortByOrder(
                order = sortOrder,
                selector = ::latestValueOf,
                keySelector = ::sectorNameForLatest
            )

            COMPONENT_COLUMN_PCT_CHANGE -> data.sortByOrder(
                order = sortOrder,
                selector = ::pctChangeValueOf,
                keySelector = ::sectorNameForPctChange
            )

            COMPONENT_COLUMN_TRADE_AMOUNT -> data.sortByOrder(
                order = sortOrder,
                selector = ::tradeAmountValueOf,
                keySelector = ::sectorNameForTradeAmount
            )

            else -> data
        }
    }

    /**
     * The next state comes from the caller's currentOrder plus the stored active column, not from
     * the sortOrder field. The result is saved before the headers and the table are rebuilt from
     * it.
     */
    fun onComponentHeaderClick(col: Int, currentOrder: TabSortOrder) {
        // An out-of-range column, or a header with sorting disabled, leaves every piece of state
        // untouched.
        val header = m_componentHeaderListFlow.value.getOrNull(col) ?: return
        if (!header.enableSort) return
        val nextState = resolveTriStateDescFirstSortState(
            activeSortColumn = sortColumn,
            currentSortOrder = currentOrder,
            clickedColumn = col
        )
        sortColumn = nextState.columnIndex
        sortOrder = nextState.sortOrder

        // Headers are updated before the table refresh, so the sort mark changes even while the
        // sorted rows are still being built.
        applyHeaderSort(sortedColumn = sortColumn, sortOrder = sortOrder)
        refreshComponentTable(ScrollTrigger.SORT)
    }

    private fun applyHeaderSort(sortedColumn: Int, sortOrder: TabSortOrder) {
        m_componentHeaderListFlow.value = m_componentHeaderListFlow.value.mapIndexed { index, header ->
            header.copy(
                sortOrder = if (index == sortedColumn) sortOrder else TabSortOrder.NONE
            )
        }
    }

    /**
     * 请求指定板块的成分股列表。
     */
    fun requestComponentData(sectionId: String, forceRefresh: Boolean = false) {
        // A blank id clears the list and its id rather than requesting anything.
        if (sectionId.isBlank()) {
            resetSectors()
            return
        }

        // When the held list is reported usable, the method returns without a request, and the
        // published table state stays as it was.
        if (isCacheUsable(
                cachedSectionId = this.sectionId,
                requestedSectionId = sectionId,
                forceRefresh = forceRefresh,
                allowCache = sectors.isNotEmpty()
            )
        ) {
            return
        }

        // Null content becomes an empty list. onSectorsLoaded then stores it and publishes an
        // empty table through refreshComponentTable's early branch.
        launchRequest(
            block = {
                // 直接返回 List<DtoList>
                service.sectionComponentList(PelmevexRankListReq(sectionId = sectionId)).content ?: emptyList()
            },
            onSuccess = { response ->
                onSectorsLoaded(sectionId, response)
            },
            onError = { throwable ->
                onSectorsError(throwable)
            }
        )
    }

    /**
     * 请求指定板块在起止日期之间的日级别走势数据
     */
    fun requestDayTrend(sectionId: String, startDate: String, endDate: String) {
        // A blank id clears the day chart instead of sending a request.
        if (sectionId.isBlank()) {
            m_dayTrendBeanFlow.value = null
            return
        }

        // Null content yields a null bean, which onDayTrendLoaded publishes as null.
        launchRequest(
            block = {
                service.sectionTrendDay(
                    sectionId,
                    startDate,
                    endDate
                ).content?.toDayDisplayBean()
            },
            onSuccess = { bean ->
                onDayTrendLoaded(bean)
            },
            onError = { throwable ->
                onDayTrendError(throwable)
            }
        )
    }

    /**
     * 请求指定板块的分钟级别走势数据
     */
    fun requestMinuteTrend(sectionId: String) {
        // A blank id clears the minute chart instead of sending a request.
        if (sectionId.isBlank()) {
            m_minuteTrendBeanFlow.value = null
            return
        }

        // Null content maps to a null bean, so the minute flow is cleared on success too.
        launchRequest(
            block = {
                service.sectionTrendMinute(
                    sectionId
                ).content?.toDisplayBean()
            },
            onSuccess = { bean ->
                onMinuteTrendLoaded(bean)
            },
            onError = { throwable ->
                onMinuteTrendError(throwable)
            }
        )
    }

}
