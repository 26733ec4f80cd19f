/*
 * Helpers that treat a non-blank rowId as a row's key. A null or blank rowId is skipped by
 * duplicateTitles, makes titleIndexMap return null and makes isSameTitle false.
 */
package app.tablediff

import app.table3.TableRow

internal fun duplicateTitles(rows: List<TableRow>): Set<String> {
    val seen = mutableSetOf<String>()
    val duplicates = mutableSetOf<String>()
    rows.forEach { row ->
        val title = row.rowId?.takeIf { it.isNotBlank() } ?: return@forEach
        if (!seen.add(title)) duplicates += title
    }
    return duplicates
}

internal fun List<TableRow>.titleIndexMap(): Map<String, Int>? {
    val indexMap = HashMap<String, Int>(this.size)
    this.forEachIndexed { index, row ->
        val rowId = row.rowId?.takeIf { it.isNotBlank() } ?: return null
        // put returns the earlier index for a repeated key, so ids [a, b, a] give null rather than
        // a partial map.
        if (indexMap.put(rowId, index) != null) return null
    }
    return indexMap
}

internal fun isSameTitle(oldItem: TableRow, newItem: TableRow): Boolean {
    val oldTitle = oldItem.rowId
    val newTitle = newItem.rowId
    return oldTitle != null && !oldTitle.isBlank() && oldTitle == newTitle
}
