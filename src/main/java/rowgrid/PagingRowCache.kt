/*
 * Caches TableRow objects built from paging items, keyed by a string derived from each item, and
 * tracks each key's position in the latest list. updateItems installs a new item list and reports
 * positions whose cached rows were dropped. getRow builds rows on demand through rowMapper and
 * reuses them while the item instance is unchanged. applyChanges patches cells of cached rows, or
 * holds them per key until that row is first built. The version counters decide when an
 * updateItems call wipes the whole cache.
 */
package rowgrid

import app.table3.TableRow
import app.tablediff.TableCellChange

internal class PagingRowCache(
    private val rowMapper: (Any) -> TableRow,
    private val stableKey: (Any) -> String,
) {

    /**
     * Counter handed out by bumpVersion and advanced by reset; updateItems does not read it and
     * compares only against appliedVersion.
     */
    private var version: Long = 0L
    /**
     * Version of the last list that cleared the cache; updateItems ignores any list with an older
     * version.
     */
    private var appliedVersion: Long = 0L
    /**
     * Position of each key in the latest item list; applyChanges accepts changes only for keys
     * present here.
     */
    private var indexByKey: Map<String, Int> = emptyMap()
    private val rowsByKey = linkedMapOf<String, CachedPagingRow>()
    // Cell changes for rows that have not been created yet; applied in getOrCreateRow.
    private val pendingByKey = linkedMapOf<String, MutableMap<Int, TableCellChange>>()

    fun updateItems(items: List<Any>, version: Long): List<Int> {
        // Stale list: nothing is applied and no positions are reported.
        if (version < appliedVersion) return emptyList()
        // A different version wipes every cached row and pending change. Example: appliedVersion
        // 3, a call with version 4 and items [b, c] while a and b are cached clears the cache,
        // sets oldKeys = {a, b}, and reports position 0 for b.
        val shouldReset = appliedVersion != version
        val oldKeys = if (shouldReset) rowsByKey.keys.toSet() else emptySet()
        if (shouldReset) {
            rowsByKey.clear()
            pendingByKey.clear()
            appliedVersion = version
        }

        val newIndex = HashMap<String, Int>(items.size)
        val newKeys = HashSet<String>(items.size)
        val changedIndices = linkedSetOf<Int>()
        items.forEachIndexed { index, item ->
            val key = stableKey(item)
            newKeys.add(key)
            newIndex[key] = index
            val cached = rowsByKey[key]
            // Same key but a different item instance means the cached row is stale, so it is
            // dropped and getRow rebuilds it from the new item.
            if (cached != null && cached.item !== item) {
                rowsByKey.remove(key)
                changedIndices.add(index)
            }
        }
        // Keys absent from the new list lose both their cached row and any held changes.
        rowsByKey.keys.retainAll(newKeys)
        pendingByKey.keys.retainAll(newKeys)
        indexByKey = newIndex
        // After a reset, each previously cached key that is still present is reported at its new
        // position, because its row was discarded above.
        oldKeys.forEach { key ->
            newIndex[key]?.let { changedIndices.add(it) }
        }
        return changedIndices.toList()
    }

    fun getRow(item: Any): TableRow {
        val key = stableKey(item)
        val cached = getOrCreateRow(key, item)
        return cached.row
    }

    /**
     * Null when the key is not in the latest list.
     */
    fun getIndex(key: String): Int? = indexByKey[key]

    fun applyChanges(
        changes: List<TableCellChange>,
        onChanged: ((Int, TableRow, TableRow) -> Unit)?,
    ): List<Int> {
        if (changes.isEmpty()) return emptyList()
        val grouped = linkedMapOf<String, MutableMap<Int, TableCellChange>>()
        changes.forEach { change ->
            if (change.rowId.isBlank()) return@forEach
            if (!indexByKey.containsKey(change.rowId)) return@forEach
            grouped.getOrPut(change.rowId) { mutableMapOf() }[change.columnIndex] = change
        }
        val changedIndices = linkedSetOf<Int>()
        grouped.forEach { (key, cellMap) ->
            val cached = rowsByKey[key]
            // Row not built yet: its changes merge into the pending set for getOrCreateRow to
            // apply, and no position is reported for them.
            if (cached == null) {
                pendingByKey.getOrPut(key) { mutableMapOf() }.putAll(cellMap)
                return@forEach
            }
            val updatedCells = ArrayList(cached.row.cells)
            var hasUpdate = false
            cellMap.values.forEach { change ->
                if (change.columnIndex in updatedCells.indices && updatedCells[change.columnIndex] != change.cell) {
                    updatedCells[change.columnIndex] = change.cell
                    hasUpdate = true
                }
            }
            if (hasUpdate) {
                val oldRow = cached.row
                val newRow = oldRow.copy(cells = updatedCells)
                rowsByKey[key] = cached.copy(row = newRow)
                // Only rows that actually changed are reported, and onChanged receives both the
                // old and the new row.
                indexByKey[key]?.let { index ->
                    changedIndices.add(index)
                    onChanged?.invoke(index, oldRow, newRow)
                }
            }
        }
        return changedIndices.toList()
    }

    fun reset() {
        // Setting appliedVersion to the advanced version means updateItems ignores any later call
        // that carries an older version.
        version += 1L
        appliedVersion = version
        indexByKey = emptyMap()
        rowsByKey.clear()
        pendingByKey.clear()
    }

    /**
     * Returns a fresh version; passing it to updateItems forces a full cache reset.
     */
    fun bumpVersion(): Long {
        version += 1L
        return version
    }

    private fun getOrCreateRow(key: String, item: Any): CachedPagingRow {
        val cached = rowsByKey[key]
        // Reused only when the exact item instance matches; an equal but different instance
        // rebuilds the row.
        if (cached != null && cached.item === item) {
            return cached
        }
        val baseRow = rowMapper(item)
        // rowMapper must produce a rowId equal to the key; otherwise error throws
        // IllegalStateException.
        if (baseRow.rowId != key) {
            error("Paging rowId must equal stableKey")
        }
        // Pending changes are removed here and consumed once, even when none of their column
        // indexes fit the row.
        val pendingMap = pendingByKey.remove(key)
        var updatedRow = baseRow
        if (pendingMap != null && pendingMap.isNotEmpty()) {
            val updatedCells = ArrayList(baseRow.cells)
            pendingMap.values.forEach { change ->
                if (change.columnIndex in updatedCells.indices) {
                    updatedCells[change.columnIndex] = change.cell
                }
            }
            updatedRow = baseRow.copy(cells = updatedCells)
        }
        val created = CachedPagingRow(item = item, row = updatedRow)
        rowsByKey[key] = created
        return created
    }

    private data class CachedPagingRow(
        val item: Any,
        val row: TableRow,
    )
}
