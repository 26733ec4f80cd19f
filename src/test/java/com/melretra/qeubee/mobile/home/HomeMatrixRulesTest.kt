/*
 * Tests the matrix sort rules without a screen. HomeMatrixSortStateReducer cycles a trade column's
 * sort, MatrixDetailSortHelper sets and falls back to the statistics default, and a table from
 * createTable reorders rows when a realtime tick changes the sorted value. Each sort call returns
 * new header states that the next call takes, so the tests thread that state through repeated
 * taps.
 */
package com.melretra.qeubee.mobile.home

import app.home.matrix.HomeMatrixSortStateReducer
import app.home.matrix.createTable
import app.table.RealtimeSortPolicy
import app.table4.ScrollBehavior
import app.home.matrix.MatrixDetailSortHelper
import app.mimevo.StatisticsColumn
import app.mimevo.MatrixColumn
import com.melretra.qeubee.mobile.bean.VHSortOrder
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewResp
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import table.sort.TableUpdate
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeMatrixRulesTest {

    /**
     * Each header uses the key as both its id and its title, with width 60.
     */
    private fun headers(vararg ids: String) = ids.map { VHTableHeaderColumnState(VHTableColumn(it, it, 60)) }

    @Test
    fun aTradeColumnCyclesDescAscNoneAndClearsTheOthers() {
        var headers = headers(MatrixColumn.TRADE_PRICE.key, MatrixColumn.COUPON_RATE.key)
        // Three taps on the same column, each fed the headers returned by the previous one.
        val orders = (1..3).map {
            val result = HomeMatrixSortStateReducer.cycleColumnSort(headers, MatrixColumn.TRADE_PRICE.key)
            headers = result.headerStates
            Triple(result.sortField, result.sortOrder, headers.map { it.sortOrder })
        }
        // The trade price column sorts by the field yield, while the coupon column stays NONE
        // throughout.
        assertEquals(Triple("yield", "desc", listOf(VHSortOrder.DESC, VHSortOrder.NONE)), orders[0])
        assertEquals(Triple("yield", "asc", listOf(VHSortOrder.ASC, VHSortOrder.NONE)), orders[1])
        // After the third tap the order is none and the field is empty.
        assertEquals(Triple("", "none", listOf(VHSortOrder.NONE, VHSortOrder.NONE)), orders[2])
        // The broker column maps to no field: nothing changes and the request sorts by nothing.
        val broker = HomeMatrixSortStateReducer.cycleColumnSort(headers, MatrixColumn.BROKER.key)
        assertEquals(listOf("", "none"), listOf(broker.sortField, broker.sortOrder))
    }

    @Test
    fun statisticsStartByDealCountAndFallBackToItWhenASortIsCleared() {
        val start = MatrixDetailSortHelper.applyDefaultSort(headers(StatisticsColumn.DEAL_COUNT.key(), StatisticsColumn.HIGH.key()))
        assertEquals(listOf(VHSortOrder.DESC, VHSortOrder.NONE), start.map { it.sortOrder })
        // Tapping HIGH once gives highYld descending.
        var state = MatrixDetailSortHelper.toggleSortOrder(start, StatisticsColumn.HIGH.key())
        assertEquals(listOf("highYld", "desc"), listOf(state.sortField, state.sortOrder))
        // The second tap and the third tap clear HIGH's sort.
        state = MatrixDetailSortHelper.toggleSortOrder(state.headerStates, StatisticsColumn.HIGH.key())
        state = MatrixDetailSortHelper.toggleSortOrder(state.headerStates, StatisticsColumn.HIGH.key())
        // The request falls back to totDealNbr descending, yet no header shows an order, not even
        // deal count.
        assertEquals(listOf("totDealNbr", "desc"), listOf(state.sortField, state.sortOrder))
        assertEquals(listOf(VHSortOrder.NONE, VHSortOrder.NONE), state.headerStates.map { it.sortOrder })
    }

    @Test
    fun aTickThatMovesTheSortColumnReordersTheMarketDetailRows() {
        // The index page (type 3) sorts by its change percent, column 1, descending.
        val table = createTable(1, TabSortOrder.DESC, RealtimeSortPolicy.FOLLOW_ACTIVE_SORT, { 3 }, { false }, { true })
        val items = listOf(HomeMarketOverviewResp(indexIc = "A", indexName = "甲", pchg = 1.0), HomeMarketOverviewResp(indexIc = "B", indexName = "乙", pchg = 2.0))
        // Sorted by pchg descending: B at 2.0 comes before A at 1.0.
        assertEquals(listOf("B", "A"), table.submitItems(items, ScrollBehavior.NONE).rows.map { it.rowId })
        // The tick raises A's pchg to 3.0, above B's 2.0. NoChange maps to an empty list, which
        // would fail the check below.
        val rows = when (val update = table.applyRealtimeBatch(mapOf("A" to listOf(RealtimeQuotation(pchg = 3.0))))) {
            is TableUpdate.SnapshotUpdate -> update.rows
            is TableUpdate.PatchUpdate -> update.rows
            TableUpdate.NoChange -> emptyList()
        }
        assertEquals(listOf("A", "B"), rows.map { it.rowId })
    }
}
