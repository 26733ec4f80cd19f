/*
 * Picks list positions to refresh when the first row's rowId changes between snapshots. Empty
 * input gives an empty set, as does an unchanged non-blank first rowId.
 */
package app.tablediff

import app.table3.TableRow

/**
 * 首行 rowId 变化时，返回需要刷新的行下标：
 * 旧首行在新列表中的位置（若存在）以及最后一行。
 */
internal fun changedRowIndexes(
    previousRows: List<TableRow>,
    currentRows: List<TableRow>
): Set<Int> {
    if (previousRows.isEmpty() || currentRows.isEmpty()) return emptySet()
    val oldAnchorRowId = previousRows.firstOrNull()?.rowId?.takeIf { it.isNotBlank() }
    val newAnchorRowId = currentRows.firstOrNull()?.rowId?.takeIf { it.isNotBlank() }
    if (oldAnchorRowId != null && oldAnchorRowId == newAnchorRowId) {
        return emptySet()
    }

    val indexes = mutableSetOf<Int>()
    if (oldAnchorRowId != null) {
        val oldIndex = currentRows.indexOfFirst { row -> row.rowId == oldAnchorRowId }
        if (oldIndex >= 0) indexes += oldIndex
    }
    // The last index is always added. Example: old first id "a" and current ids [b, a, c] give {1,
    // 2}. A blank old id gives only {2}.
    indexes += currentRows.lastIndex
    return indexes
}
