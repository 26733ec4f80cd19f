/*
 * Checks how socket quotes update table rows. mergeRealtimeQuote returns a merged row, or null
 * when the key differs or the shown text stays the same. RealtimeTableFactory merges a batch and
 * reports display and sort impact. sortItems orders rows with ties broken by row key. PendingFlags
 * tracks the two outstanding halves of a refresh.
 */
package pelmevex.realtime

import app.market2.PendingFlags
import app.table.SortableColumnSpec
import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean.ColumnValueMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import table.sort.RealtimeTableFactory

class PelmevexRealtimeTest {
    /**
     * The shared row for the merge tests: key a, price 3.1, change 1.231.
     */
    private val row = DtoList(pelmevexShortName = "甲", tradePrice = 3.1, pctChange = 1.231, secUniCode = "a")
    /**
     * Only price and change count as visible fields in these merges.
     */
    private val visible = setOf(PelmevexRealtimeField.TRADE_PRICE, PelmevexRealtimeField.PCT_CHANGE)
    private fun quote(map: ColumnValueMap) = PelmevexFundQuoteSocketBean(columnValueMap = map)

    @Test
    fun aQuoteMergesOnlyIntoItsOwnRowAndOnlyWhenTheShownTextChanges() {
        // A quote for key b leaves row a alone, whatever price it carries.
        assertNull(row.mergeRealtimeQuote(quote(ColumnValueMap(secUniCode = "b", tradePrice = "9")), visible))
        // 1.231 and 1.234 both show +1.23%.
        assertNull(row.mergeRealtimeQuote(quote(ColumnValueMap(secUniCode = "a", tradePricePctChange = 1.234)), visible))
        // The key may also arrive as sec_uni_code. A blank short name does not replace the
        // existing one, while the new price is taken.
        val merged = row.mergeRealtimeQuote(quote(ColumnValueMap(sec_uni_code = "a", secShortName = " ", tradePrice = "3.25")), visible)!!
        assertEquals(3.25, merged.tradePrice!!, 0.0)
        assertEquals("甲", merged.pelmevexShortName)
        // When no row in the list matches, applyRealtimeUpdates returns null.
        assertNull(listOf(row).applyRealtimeUpdates(quote(ColumnValueMap(secUniCode = "x")), visible))
    }

    @Test
    fun aBatchAsksForASortOnlyWhenTheSortedValueMoved() {
        val specs = mapOf(1 to SortableColumnSpec<DtoList>(1) { it.getRoundedMetric(rank.RankMetric.PCT_CHANGE) })
        val byPrice = RealtimeTableFactory.mergeBatch({ visible }, specs, listOf(row),
            mapOf("a" to listOf(quote(ColumnValueMap(secUniCode = "a", tradePrice = "3.5")))), 1, TabSortOrder.DESC)
        assertTrue(byPrice.hasDisplayChange)
        // Column 1 sorts by change. A price move alters the display but not the order, while a
        // change from 1.231 to -2.0 does affect the order.
        assertFalse(byPrice.hasSortImpact)
        val byChange = RealtimeTableFactory.mergeBatch({ visible }, specs, listOf(row),
            mapOf("a" to listOf(quote(ColumnValueMap(secUniCode = "a", tradePricePctChange = -2.0)))), 1, TabSortOrder.DESC)
        assertTrue(byChange.hasSortImpact)
    }

    @Test
    fun sortingPutsEqualValuesInRowKeyOrder() {
        val specs = mapOf(1 to SortableColumnSpec<DtoList>(1) { it.getRoundedMetric(rank.RankMetric.PCT_CHANGE) })
        val items = listOf(DtoList(pctChange = 1.0, secUniCode = "c"), DtoList(pctChange = 2.0, secUniCode = "b"), DtoList(pctChange = 1.0, secUniCode = "a"))
        // Descending puts b with 2.0 first, then the equal 1.0 rows by key, a before c. NONE keeps
        // the input order.
        assertEquals(listOf("b", "a", "c"), RealtimeTableFactory.sortItems(specs, items, 1, TabSortOrder.DESC).map { it.secUniCode })
        assertEquals(listOf("c", "b", "a"), RealtimeTableFactory.sortItems(specs, items, 1, TabSortOrder.NONE).map { it.secUniCode })
    }

    @Test
    fun aRefreshFinishesWhenBothHalvesAreBack() {
        val flags = PendingFlags()
        // With nothing pending, consuming reports false. After setBoth, the primary half alone
        // never finishes, even when consumed twice; the secondary then returns true.
        assertFalse(flags.consumePrimary())
        flags.setBoth()
        assertFalse(flags.consumePrimary())
        assertFalse(flags.consumePrimary())
        assertTrue(flags.consumeSecondary())
    }
}
