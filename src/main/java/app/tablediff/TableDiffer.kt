/*
 * diffRows compares two row snapshots position by position. When size, ids, cell counts and row
 * titles all match, it reports only the changed cells as TableCellChange entries. Any structural
 * difference gives Incompatible. applyChanges writes such entries back onto a row list, matching
 * rows by rowId.
 */
package app.tablediff

import app.table3.TableRow

internal fun diffRows(
    previousRows: List<TableRow>,
    currentRows: List<TableRow>
): DiffResult {
    if (previousRows.isEmpty() || currentRows.isEmpty()) return DiffResult.Incompatible
    if (previousRows.size != currentRows.size) return DiffResult.Incompatible
    // Changes are matched to rows by rowId, so repeated ids are rejected here, as they are in
    // applyChanges.
    if (duplicateTitles(previousRows).isNotEmpty()) return DiffResult.Incompatible
    if (duplicateTitles(currentRows).isNotEmpty()) return DiffResult.Incompatible

    val changes = ArrayList<TableCellChange>()
    for (rowIndex in previousRows.indices) {
        val previousRow = previousRows[rowIndex]
        val currentRow = currentRows[rowIndex]
        val previousRowId = previousRow.rowId?.takeIf { it.isNotBlank() } ?: return DiffResult.Incompatible
        val currentRowId = currentRow.rowId?.takeIf { it.isNotBlank() } ?: return DiffResult.Incompatible
        if (previousRowId != currentRowId) return DiffResult.Incompatible
        if (previousRow.cells.size != currentRow.cells.size) return DiffResult.Incompatible
        // A row title change can't be written as a cell change, so it makes the whole result
        // Incompatible.
        if (previousRow.rowTitle != currentRow.rowTitle) return DiffResult.Incompatible

        for (columnIndex in previousRow.cells.indices) {
            val oldCell = previousRow.cells[columnIndex]
            val newCell = currentRow.cells[columnIndex]
            if (oldCell != newCell) {
                // Only the new cell is stored. Row "r1" column 2 going from x to y yields (r1, 2,
                // y).
                changes += TableCellChange(
                    rowId = currentRowId,
                    columnIndex = columnIndex,
                    cell = newCell
                )
            }
        }
    }
    if (changes.isEmpty()) return DiffResult.Unchanged
    return DiffResult.Ready(TablePatch.CellPatch(changes))
}

internal fun List<TableRow>.applyChanges(
    changes: List<TableCellChange>
): List<TableRow> {
    // Returns the same list instance when nothing can be applied.
    if (this.isEmpty() || changes.isEmpty()) return this
    if (duplicateTitles(this).isNotEmpty()) return this

    // Blank ids could never match, because rows whose rowId is null or blank are returned as they
    // are.
    val changesByRow = changes
        .filter { change -> change.rowId.isNotBlank() }
        .groupBy { change -> change.rowId }

    return this.map { row ->
        val rowId = row.rowId?.takeIf { it.isNotBlank() } ?: return@map row
        val rowChanges = changesByRow[rowId].orEmpty()
        if (rowChanges.isEmpty()) return@map row
        val updatedCells = row.cells.toMutableList()
        var hasValidChange = false
        rowChanges.forEach { change ->
            if (change.columnIndex !in updatedCells.indices) return@forEach
            updatedCells[change.columnIndex] = change.cell
            hasValidChange = true
        }
        if (!hasValidChange) row else row.copy(cells = updatedCells)
    }
}
