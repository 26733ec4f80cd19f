/*
 * Builds the sortable state for the home market overview table by handing SortableTableState
 * lambdas for headers, rows, sorting and realtime merging. The providers are called each time a
 * lambda runs, so the page type, subtitle and pchg-first settings are read fresh on every rebuild,
 * sort or merge.
 */
package app.home.matrix

import app.market4.sortByColumn
import app.table.RealtimeBatchResult
import app.table.RealtimeSortPolicy
import app.table3.createHeaderCells
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewResp
import com.melretra.qeubee.mobile.home.bean.toTableRows
import com.melretra.qeubee.mobile.home.bean.toUpdatable
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import table.sort.SortableTableState
import table.sort.resolveTriStateDescFirstSortState

fun createTable(
    sortColumn: Int,
    initialSortOrder: TabSortOrder,
    realtimeSortPolicy: RealtimeSortPolicy,
    currentPageTypeProvider: () -> Int,
    rowTitleNeedShowSubTitleProvider: () -> Boolean,
    pchgFirstProvider: () -> Boolean
): SortableTableState<HomeMarketOverviewResp> {
    return SortableTableState(
        initialSortColumn = sortColumn,
        initialSortOrder = initialSortOrder,
        realtimeSortPolicy = realtimeSortPolicy,
        buildHeaders = { columnIdx, targetOrder ->
            columnTitlesFor(currentPageTypeProvider()).createHeaderCells(
                sortableIndex = columnIdx,
                currentSortOrder = targetOrder
            )
        },
        buildRows = { items ->
            items.toTableRows(
                needShowRowSubTitle = rowTitleNeedShowSubTitleProvider(),
                isPchgFirst = pchgFirstProvider()
            )
        },
        sortItems = { items, columnIdx, targetOrder ->
            sortByColumn(
                list = items,
                columnIndex = columnIdx,
                sortOrder = targetOrder,
                isBondTab = pchgFirstProvider()
            )
        },
        mergeRealtimeBatch = { items, batch, columnIdx, _ ->
            val pchgFirst = pchgFirstProvider()
            var shouldResort = false
            val nextItems = items.map { item ->
                val code = item.indexIc.orEmpty()
                @Suppress("UNCHECKED_CAST")
                val quotation = (batch as Map<*, List<RealtimeQuotation>>)[code]?.firstOrNull()
                if (quotation == null) {
                    item
                } else {
                    // updateIfChanged gives null when nothing changed, so the original item is
                    // kept. A differing getSortValue on the active column flags a re-sort.
                    item.toUpdatable().updateIfChanged(quotation)?.let { updated ->
                        // 排序列的值变化时需要重新排序
                        if (getSortValue(item, columnIdx, pchgFirst) != getSortValue(updated, columnIdx, pchgFirst)) {
                            shouldResort = true
                        }
                        updated
                    } ?: item
                }
            }
            RealtimeBatchResult(
                mergedItems = nextItems,
                hasDisplayChange = nextItems != items,
                hasSortImpact = shouldResort
            )
        },
        resolveNextSortState = ::resolveTriStateDescFirstSortState,
    )
}

/**
 * Column 0 sorts by newVal. Column 1 sorts by pchg when pchgFirst is set and by chg otherwise, and
 * other indexes use the other of the two. Nulls read as 0.0, so a change from null to 0.0 is not a
 * sort change.
 */
private fun getSortValue(item: HomeMarketOverviewResp, columnIdx: Int, pchgFirst: Boolean): Double =
    when (columnIdx) {
        0 -> item.newVal ?: 0.0
        1 -> if (pchgFirst) item.pchg ?: 0.0 else item.chg ?: 0.0
        else -> if (pchgFirst) item.chg ?: 0.0 else item.pchg ?: 0.0
    }

/**
 * Page type 1 gets its own three titles, and every other type shares the default three.
 */
private fun columnTitlesFor(pageType: Int): List<String> =
    when (pageType) {
        1 -> listOf("价格", "涨跌pips", "涨跌福")
        else -> listOf("价格", "涨跌幅", "涨跌额")
    }
