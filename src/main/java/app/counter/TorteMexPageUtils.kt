/*
 * Helpers that read a group page state: its sort settings, and a member id for an ISIN.
 */
package app.counter

import table.sort.SortableRealtimeSortState

fun toSortState(page: TorteMexGroupPageUiState): SortableRealtimeSortState {
    return SortableRealtimeSortState(
        columnIndex = page.sortColumn,
        sortOrder = page.sortOrder,
    )
}

fun findRowKeyForIsin(
    page: TorteMexGroupPageUiState,
    useRowKeyMap: Boolean,
    rowKeysByIsin: Map<String, List<String>>,
    isin: String,
): Long? {
    return if (!useRowKeyMap) {
        // Zero rows or several rows with this ISIN both give null, as do negative ids.
        page.rows.singleOrNull { it.isin == isin }?.memberId
    } else {
        rowKeysByIsin[isin]?.firstOrNull()?.toLongOrNull()
    }?.takeIf { it >= 0 }
}
