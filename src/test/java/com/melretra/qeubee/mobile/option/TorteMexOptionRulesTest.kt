/*
 * Unit-tests the plain rules behind the overseas-bond watchlist, with no Robolectric runner or
 * server. Each test builds rows through item or by hand and checks one rule's output directly. The
 * rules covered are sort order, which incoming quotes are taken and how they merge, and how pushed
 * quotes are grouped. They also include which table patch a shown version gets, and how the manage
 * list moves and selects rows.
 */
package com.melretra.qeubee.mobile.option

import app.bond.option.TorteMexOptionItem
import app.bond.option.TorteMexOptionQuote
import app.bond.option.TorteMexQuote
import app.counter.groupQuotesByKey
import app.table3.RowTitleItem
import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.TablePatch
import app.tortemex.TableLayoutMode
import app.tortemex.TorteMexTableModel
import app.tortemex.buildDiffResult
import app.tortemex.sortRows
import app.watchlist.WatchlistStore
import com.melretra.qeubee.mobile.option.ui.tortemex.host.resolveSelection
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.TorteMexMarkitQuoteSocketBean
import event.BatchQuoteEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import overseas.bond.TorteMexListItem
import overseas.bond.moveItem
import overseas.bond.selectByIsins
import quotesync.QuoteChangeRule

/** The overseas-bond watchlist's rules: sorting, quote merging and grouping, and the table's patch chain. */
class TorteMexOptionRulesTest {
    /**
     * The isin doubles as the row's name; order is the display order, and the quote holds only a
     * spread and an update time, 100 unless given.
     */
    private fun item(isin: String, order: Long, spread: Double?, time: Long? = 100L) =
        TorteMexOptionItem(isin, isin, "--", order, TorteMexQuote(gSpread = spread, updateTimestamp = time))

    @Test
    fun spreadSortsWithTiesByOrderAndMissingLast() {
        val items = listOf(item("C", 2, 1.0), item("A", 0, null), item("B", 1, 1.0), item("D", 3, 5.0))
        // Column 2, descending: D (5.0) comes first, B and C tie at 1.0 and fall back to order 1
        // before 2, and A, with no spread, goes last.
        assertEquals(listOf("D", "B", "C", "A"), sortRows(TableLayoutMode.PORTRAIT, items, 2, TabSortOrder.DESC).map { it.isin })
        // Portrait sorts on the spread only.
        assertEquals(items, sortRows(TableLayoutMode.PORTRAIT, items, 4, TabSortOrder.DESC))
    }

    @Test
    fun olderQuotesAreRefusedAndASpreadChangeResorts() {
        // A is stamped 200, while B keeps item's default stamp of 100.
        val items = listOf(item("A", 0, 1.0, time = 200L), item("B", 1, 2.0))
        val batch = mapOf(
            "A" to listOf(TorteMexQuote(gSpread = 9.0, updateTimestamp = 150L)),
            "B" to listOf(TorteMexQuote(gSpread = 3.0, updateTimestamp = 300L)),
        )
        // A's incoming quote is stamped 150, older than its 200, so A keeps 1.0; B's 300 is newer
        // than 100, so B takes 3.0, and mergedItems keeps the input order A, B.
        val result = buildDiffResult(TableLayoutMode.PORTRAIT, items, batch, 2, TabSortOrder.DESC)
        assertEquals(listOf(1.0, 3.0), result.mergedItems.map { it.quote.gSpread })
        assertTrue(result.hasDisplayChange && result.hasSortImpact)
        // rowIndexDelta is keyed only by B, the one row whose quote was taken.
        assertEquals(setOf("B"), result.rowIndexDelta!!.keys)
        // Stamps 200 then 150 give false, the same refusal that A's quote got above.
        assertFalse(QuoteChangeRule.shouldApply(200L, 150L))
    }

    @Test
    fun theStoreKeepsUsableNamesAndTheNewestQuote() {
        // The store filters with the same stamp rule the diff uses.
        val store = WatchlistStore(QuoteChangeRule::shouldApply)
        val rows = listOf(item("A", 0, 1.0))
        store.applyIncoming(rows, listOf(TorteMexOptionQuote("A", "Bond A", "3Y", TorteMexQuote(gSpread = 2.0, updateTimestamp = 300L))))
        // This update is stamped 250, older than the 300 already taken, so nothing is accepted,
        // and neither its 7.0 spread nor its -- name and maturity replace what the first update
        // set.
        val accepted = store.applyIncoming(rows, listOf(TorteMexOptionQuote("A", "--", "--", TorteMexQuote(gSpread = 7.0, updateTimestamp = 250L))))
        assertTrue(accepted.isEmpty())
        // The row's own name is A and its spread 1.0; what shows is what the store kept from the
        // first update.
        val shown = store.applyOverrides(rows.single())
        assertEquals(listOf("Bond A", "3Y"), listOf(shown.shortName, shown.residualMaturity))
        assertEquals(2.0, shown.quote.gSpread)
    }

    @Test
    fun pushedQuotesGroupByIsinOfTheShownRows() {
        val event = BatchQuoteEvent("MarkitQuote", listOf("A", "X", "A").map { TorteMexMarkitQuoteSocketBean(isinCode = it) })
        // Only keys among the shown isins {A} are kept, so X is dropped and A's group holds both
        // of its pushes.
        val grouped = event.groupQuotesByKey("g1", setOf("A"))
        assertEquals(listOf("A"), grouped.keys.map { it.isin })
        assertEquals(2, grouped.values.single().size)
    }

    @Test
    fun aPatchIsSentOnlyOnTopOfTheVersionShown() {
        val row = TableRow("A", RowTitleItem(mainTitle = "A"), emptyList())
        val snapshot = TorteMexTableModel().withSnapshot(listOf(row), ScrollBehavior.KEEP_POSITION)
        val patched = snapshot.withPatch(listOf(row), TablePatch.CellPatch(emptyList()))
        // With the snapshot's version on screen the cell patch applies; with no version shown a
        // full snapshot is needed; with the patched version already shown there is nothing to
        // apply.
        assertEquals(TablePatch.CellPatch(emptyList()), resolveSelection(snapshot.version, patched))
        assertTrue(resolveSelection(null, patched) is TablePatch.FullSnapshot)
        assertEquals(null, resolveSelection(patched.version, patched))
    }

    @Test
    fun theManageListMovesAndSelectsOnlyWhatItHolds() {
        // moveItem(0, 2) takes a out and puts it at index 2, giving b, c, a; in a two-item list,
        // index 2 is out of range and gives null.
        assertEquals(listOf("b", "c", "a"), listOf("a", "b", "c").moveItem(0, 2))
        assertEquals(null, listOf("a", "b").moveItem(0, 2))
        val rows = listOf("A", "B").map { TorteMexListItem(it, it, "--", 1L, it, "USD_BOND") }
        // Rows come back in the order asked for; a repeated isin or one the list doesn't hold
        // gives null.
        assertEquals(listOf("B", "A"), rows.selectByIsins(listOf("B", "A"))!!.map { it.isin })
        assertEquals(null, rows.selectByIsins(listOf("A", "A")))
        assertEquals(null, rows.selectByIsins(listOf("X")))
    }
}
