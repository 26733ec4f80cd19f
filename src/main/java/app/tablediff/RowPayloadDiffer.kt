/*
 * Compares two rows at one position. Equal rows give null, and a differing rowId or cell count
 * gives EMPTY. Otherwise it returns the title flag and the changed column indexes.
 */
package app.tablediff

import app.table3.TableRow

internal fun diffRow(previousRow: TableRow, currentRow: TableRow): TableRowPayload? {
    if (previousRow == currentRow) return null
    if (previousRow.rowId != currentRow.rowId) {
        return TableRowPayload.EMPTY
    }
    if (previousRow.cells.size != currentRow.cells.size) {
        return TableRowPayload.EMPTY
    }

    val changedColumnIndexes = mutableListOf<Int>()
    // Cell counts match at this point, so indexing currentRow.cells stays in range.
    for (index in previousRow.cells.indices) {
        if (previousRow.cells[index] != currentRow.cells[index]) {
            changedColumnIndexes += index
        }
    }
    return TableRowPayload(
        rowTitleChanged = previousRow.rowTitle != currentRow.rowTitle,
        changedColumnIndexes = changedColumnIndexes
    )
}
