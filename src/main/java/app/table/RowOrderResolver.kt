/*
 * Decides how a table applies a fresh set of rows: as a full snapshot, as a patch from diffRows
 * against the previous rows, or not at all. resolveRowUpdate first gets the new rows from the
 * caller's resolveRows callback. It then picks the outcome from whether a sort is active and which
 * RealtimeSortPolicy is in force. Row identity comes from rowIdOf, and any missing id makes the
 * order check or realignment fall back to a snapshot.
 */
package app.table

import app.table3.TableRow
import app.tablediff.DiffResult
import app.tablediff.diffRows

object RowOrderResolver {

    fun resolveRowUpdate(
        previousRows: List<TableRow>,
        hasActiveSort: Boolean,
        sortPolicy: RealtimeSortPolicy,
        resolveRows: (preserveNeutralOriginalOrder: Boolean) -> List<TableRow>
    ): ResolveResult {
        // Only FOLLOW_ACTIVE_SORT with an active sort asks resolveRows to keep neutral rows in
        // their original order. Only that case treats any change in id order as needing a
        // snapshot.
        val preserveNeutralOriginalOrder =
            sortPolicy == RealtimeSortPolicy.FOLLOW_ACTIVE_SORT && hasActiveSort
        val resolvedRows = resolveRows(preserveNeutralOriginalOrder)

        // With no previous rows there is nothing to diff. An empty result does nothing, and
        // anything else is shown as a snapshot.
        if (previousRows.isEmpty()) {
            return if (resolvedRows.isEmpty()) {
                DiagnosticLogger.logInfo { firstRenderNoOpMessage() }
                ResolveResult.NoOp
            } else {
                DiagnosticLogger.logDebug { firstRenderSnapshotMessage(resolvedRows) }
                ResolveResult.SnapshotResult(resolvedRows)
            }
        }

        if (preserveNeutralOriginalOrder && !rowIdsEqual(previousRows, resolvedRows)) {
            DiagnosticLogger.logDebug { rowOrderChangedMessage(previousRows, resolvedRows) }
            return ResolveResult.SnapshotResult(resolvedRows)
        }

        // Under KEEP_VISUAL_ORDER with an active sort, the new row data is laid out in the
        // previous order. For example, previous ids [a,b,c] and resolved [c,a,b] give rows a,b,c
        // taken from the resolved list. If that realignment fails, the resolved rows are sent as a
        // snapshot.
        val patchRows =
            if (sortPolicy == RealtimeSortPolicy.KEEP_VISUAL_ORDER && hasActiveSort) {
                reorderToMatch(previousRows, resolvedRows) ?: return ResolveResult.SnapshotResult(resolvedRows)
            } else {
                resolvedRows
            }

        return when (val diff = diffRows(previousRows, patchRows)) {
            is DiffResult.Ready -> {
                DiagnosticLogger.logDebug { patchReadyMessage(patchRows, diff) }
                ResolveResult.PatchResult(patchRows, diff.patch)
            }

            DiffResult.Unchanged -> {
                DiagnosticLogger.logInfo { noVisibleChangesMessage() }
                ResolveResult.NoOp
            }

            // When diffRows cannot express the change as a patch, the rows are sent whole instead.
            DiffResult.Incompatible -> {
                DiagnosticLogger.logDebug { patchFallbackMessage(previousRows, patchRows) }
                ResolveResult.SnapshotResult(patchRows)
            }
        }
    }

    private fun firstRenderNoOpMessage(): String {
        return "firstRender previous=0 resolved=0 -> NoOp"
    }

    private fun firstRenderSnapshotMessage(rows: List<TableRow>): String {
        return "firstRender previous=0 resolved=${rows.size} -> Snapshot"
    }

    private fun rowOrderChangedMessage(
        previousRows: List<TableRow>,
        resolvedRows: List<TableRow>
    ): String {
        return "rowOrderChanged under activeSort -> Snapshot " +
            "prevTop=${topRowIds(previousRows)} nextTop=${topRowIds(resolvedRows)}"
    }

    private fun patchReadyMessage(
        patchRows: List<TableRow>,
        diff: DiffResult.Ready
    ): String {
        return "patchReady rows=${patchRows.size} changes=${diff.patch.changes.size} " +
            "rowIds=${diff.patch.changes.map { it.rowId }.distinct().take(5)}"
    }

    private fun noVisibleChangesMessage(): String {
        return "noVisibleChanges -> NoOp"
    }

    private fun patchFallbackMessage(
        previousRows: List<TableRow>,
        patchRows: List<TableRow>
    ): String {
        return "patchFallback -> Snapshot prevTop=${topRowIds(previousRows)} nextTop=${topRowIds(patchRows)}"
    }

    private fun rowIdsEqual(
        oldRows: List<TableRow>,
        newRows: List<TableRow>
    ): Boolean {
        if (oldRows.size != newRows.size) return false

        // The return false inside the lambda is a non-local return from rowIdsEqual, so a single
        // missing id makes the lists unequal.
        return oldRows.indices.all { index ->
            val oldRowId = rowIdOf(oldRows[index]) ?: return false
            val newRowId = rowIdOf(newRows[index]) ?: return false
            oldRowId == newRowId
        }
    }

    /**
     * Returns null, forcing a snapshot, when the sizes differ, a resolved row lacks an id, two
     * resolved rows share an id, or a previous id is absent from the resolved rows.
     */
    private fun reorderToMatch(
        previousRows: List<TableRow>,
        resolvedRows: List<TableRow>
    ): List<TableRow>? {
        if (previousRows.size != resolvedRows.size) return null

        val resolvedByRowId = LinkedHashMap<String, TableRow>()
        resolvedRows.forEach { row ->
            val rowId = rowIdOf(row) ?: return null
            if (resolvedByRowId.put(rowId, row) != null) return null
        }

        return previousRows.map { row ->
            val rowId = rowIdOf(row) ?: return null
            resolvedByRowId[rowId] ?: return null
        }
    }

    private fun topRowIds(rows: List<TableRow>): List<String> {
        return rows.mapNotNull { it.rowId }.take(5)
    }

    /**
     * Null and blank ids both count as missing.
     */
    private fun rowIdOf(row: TableRow): String? {
        return row.rowId?.takeIf { it.isNotBlank() }
    }

}
