/*
 * Sorts option rows by one quote column and merges a batch of realtime quotes into them, reporting
 * whether the merged rows change what is displayed and whether they could move the sort order.
 * Sorting and diffing both read a column through valueAt, so a change counts as sort-relevant
 * exactly when that same value differs. submitStrategyFor picks whole-list replacement or diff
 * submission from the row count.
 */
package app.tortemex

import app.bond.option.TorteMexOptionItem
import app.bond.option.TorteMexQuote
import app.bond.option.pickQuoteValue
import app.bond.option.quoteColumns
import quotesync.QuoteChangeRule
import app.table.RealtimeBatchResult
import app.tablediff.SubmitStrategy
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import table.sort.RowComparators

fun valueAt(columnIndex: Int, item: TorteMexOptionItem): Double? {
    return item.pickQuoteValue(columnIndex)
}

/**
 * Sort by the active column in the given order, then by default order and ISIN.
 * Rows come back unchanged when sorting is off or the column is not sortable in this mode.
 */
fun sortRows(
    mode: TableLayoutMode,
    items: List<TorteMexOptionItem>,
    activeColumnIndex: Int,
    order: TabSortOrder
): List<TorteMexOptionItem> {
    if (order == TabSortOrder.NONE || !isSortableColumn(mode, activeColumnIndex)) {
        return items
    }
    // defaultOrder and then ISIN break ties among equal column values, so rows with equal values
    // keep a fixed order from call to call.
    return items.sortedWith(
        RowComparators.comparatorFor<TorteMexOptionItem>(order) { valueAt(activeColumnIndex, it) }
        .thenBy { it.defaultOrder }
        .thenBy { it.isin },
    )
}

/**
 * Build the patch and derive the change flags from the same pass.
 */
fun buildDiffResult(
    mode: TableLayoutMode,
    items: List<TorteMexOptionItem>,
    batch: Map<String, List<TorteMexQuote>>,
    activeColumnIndex: Int,
    activeSortOrder: TabSortOrder
): RealtimeBatchResult<TorteMexOptionItem> {
    var hasRowChanges = false
    var hasSortChanges = false
    val patch = mutableMapOf<String, TorteMexOptionItem>()
    val changed = items.map { current ->
        val latest = batch[current.isin].orEmpty().firstOrNull() ?: return@map current
        if (!QuoteChangeRule.shouldApply(current.quote.updateTimestamp, latest.updateTimestamp)) {
            return@map current
        }
        // Once the rule accepts the quote, the row is replaced in mergedItems even if no visible
        // cell and no sort value changes; only the patch is limited to rows where one of them did.
        val updated = current.copy(quote = latest)
        val currentCells = current.quoteColumns(mode)
        val updatedCells = updated.quoteColumns(mode)
        val rowDiff = currentCells != updatedCells
        // This is false whenever sorting is off or the active column is not sortable in this mode,
        // so in those states hasSortImpact stays false however the values move.
        val sortDiff = activeSortOrder != TabSortOrder.NONE &&
            isSortableColumn(mode, activeColumnIndex) &&
            valueAt(activeColumnIndex, current) != valueAt(activeColumnIndex, updated)
        if (rowDiff) {
            hasRowChanges = true
        }
        if (sortDiff) {
            hasSortChanges = true
        }
        if (rowDiff || sortDiff) {
            patch[current.isin] = updated
        }
        updated
    }
    return RealtimeBatchResult(
        mergedItems = changed,
        hasDisplayChange = hasRowChanges,
        hasSortImpact = hasSortChanges,
        rowIndexDelta = patch
    )
}

/**
 * Choose the submit strategy by row count.
 */
fun submitStrategyFor(marketSize: Int): SubmitStrategy {
    // For example, 499 rows use DIFF and 500 rows use FULL_REPLACE.
    return if (marketSize >= 500) SubmitStrategy.FULL_REPLACE else SubmitStrategy.DIFF
}
