/*
 * Checks SortableTableState against three quotes submitted as a 1.0, b 3.0, c 2.0. It covers
 * header clicks that cycle the sort, and realtime price batches that become a patch, a snapshot or
 * no change depending on the policy. It also covers the incremental row index. Each test builds
 * its state through table(), whose lambdas sort by price and merge a batch map of code to price
 * into the items, and reads rows back by id.
 */
package table.sort

import app.table.RealtimeBatchResult
import app.table.RealtimeSortPolicy
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.table3.createHeaderCells
import app.table4.ScrollBehavior
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SortableTableStateTest {

    /**
     * A data class, so copy builds the merged quote and list equality in the merge lambda tells
     * whether a batch changed any price.
     */
    private data class Quote(val code: String, val price: Double)

    /**
     * One row per quote, keyed by its code, with the price as the single cell's text, so 4.0 shows
     * up as "4.0" in the patch assertions.
     */
    private fun row(q: Quote) = TableRow(q.code, RowTitleItem(mainTitle = q.code), listOf(TableCell(mainText = q.price.toString())))

    /**
     * The merge sets both change flags only when some price differs, and hands back every batched
     * quote by code; a batch that repeats current prices merges to an equal list. The incremental
     * config, keyed by code, is passed only when asked for.
     */
    private fun table(policy: RealtimeSortPolicy, incremental: Boolean = false) = SortableTableState<Quote>(
        initialSortColumn = 0,
        initialSortOrder = TabSortOrder.NONE,
        realtimeSortPolicy = policy,
        buildHeaders = { column, order -> listOf("Price").createHeaderCells(column, order) },
        buildRows = { items -> items.map(::row) },
        sortItems = { items, _, order -> items.sortedWith(RowComparators.comparatorFor(order) { it.price }) },
        mergeRealtimeBatch = { items, batch, _, _ ->
            @Suppress("UNCHECKED_CAST") val prices = batch as Map<String, Double>
            val merged = items.map { q -> prices[q.code]?.let { q.copy(price = it) } ?: q }
            RealtimeBatchResult(merged, merged != items, merged != items, merged.filter { it.code in prices }.associateBy { it.code })
        },
        indexProvider = if (incremental) RealtimeTableIncrementalConfig(Quote::code, ::row) else null,
    ).apply { submitItems(listOf(Quote("a", 1.0), Quote("b", 3.0), Quote("c", 2.0)), ScrollBehavior.NONE) }

    /**
     * Casts to a snapshot, so a patch or no-change update fails the test with a
     * ClassCastException.
     */
    private fun TableUpdate<Quote>.ids() = (this as TableUpdate.SnapshotUpdate).rows.map { it.rowId }

    @Test
    fun headerClicksCycleDescAscNoneAndAnotherColumnStartsAtDesc() {
        val state = table(RealtimeSortPolicy.FOLLOW_ACTIVE_SORT)
        // From NONE, the first click sorts by price descending (b 3.0, c 2.0, a 1.0), the second
        // ascending, and the third returns to the submitted order.
        assertEquals(listOf("b", "c", "a"), state.onHeaderClick(0, ScrollBehavior.SCROLL_TO_TOP).ids())
        assertEquals(TabSortOrder.DESC, state.currentHeaders().single().sortOrder)
        assertEquals(listOf("a", "c", "b"), state.onHeaderClick(0, ScrollBehavior.SCROLL_TO_TOP).ids())
        assertEquals(listOf("a", "b", "c"), state.onHeaderClick(0, ScrollBehavior.SCROLL_TO_TOP).ids())
        state.onHeaderClick(2, ScrollBehavior.NONE)
        assertEquals(SortableRealtimeSortState(2, TabSortOrder.DESC), state.getSortState())
    }

    @Test
    fun realtimeBatchesPatchCellsOrResortByPolicy() {
        // One click leaves the sort at DESC: b 3.0, c 2.0, a 1.0. c at 2.5 still sits between 3.0
        // and 1.0, so only its cell is patched; a at 9.0 moves to the top.
        val follow = table(RealtimeSortPolicy.FOLLOW_ACTIVE_SORT).apply { onHeaderClick(0, ScrollBehavior.NONE) }
        // a new price that keeps the order is a one-cell patch
        val patch = follow.applyRealtimeBatch(mapOf("c" to 2.5)) as TableUpdate.PatchUpdate
        assertEquals(listOf("c"), patch.patch.changes.map { it.rowId })
        // one that changes the order under an active sort is a snapshot that keeps the position
        val moved = follow.applyRealtimeBatch(mapOf("a" to 9.0)) as TableUpdate.SnapshotUpdate
        assertEquals(listOf("a", "b", "c"), moved.rows.map { it.rowId })
        assertEquals(ScrollBehavior.KEEP_POSITION, moved.scrollBehavior)
        // Repeating the batch leaves every price equal, so the merge reports no change.
        assertEquals(TableUpdate.NoChange, follow.applyRealtimeBatch(mapOf("a" to 9.0)))

        // the visual order is kept: the moved row is only patched in place
        val keep = table(RealtimeSortPolicy.KEEP_VISUAL_ORDER).apply { onHeaderClick(0, ScrollBehavior.NONE) }
        val kept = keep.applyRealtimeBatch(mapOf("a" to 9.0)) as TableUpdate.PatchUpdate
        assertEquals(listOf("b", "c", "a"), kept.rows.map { it.rowId })
    }

    @Test
    fun incrementalMergeRebuildsOnlyTheChangedRows() {
        // Under DESC, b at 4.0 stays first and only its cell text is rebuilt, while a at 5.0
        // passes b and forces a snapshot.
        val state = table(RealtimeSortPolicy.FOLLOW_ACTIVE_SORT, incremental = true).apply { onHeaderClick(0, ScrollBehavior.NONE) }
        val patch = state.applyRealtimeBatch(mapOf("b" to 4.0)) as TableUpdate.PatchUpdate
        assertEquals(listOf("b" to "4.0"), patch.patch.changes.map { it.rowId to it.cell.mainText })
        val snapshot = state.applyRealtimeBatch(mapOf("a" to 5.0)) as TableUpdate.SnapshotUpdate
        assertEquals(listOf("a", "b", "c"), snapshot.rows.map { it.rowId })
        assertTrue(state.getItems().any { it == Quote("a", 5.0) })
    }
}
