/*
 * Works out which columns and which cells in each row need a redraw after the rows change under a
 * selected cell. fromSelectionChange finds where the selected row now sits by matching its id, and
 * fromCells merges that position and the given one into a column set and per-row column sets. A
 * null selection, or two equal positions, gives empty sets.
 */
package app.tablediff

import app.table3.TableRow

data class TableSelectionRefresh(
    val columns: Set<Int>,
    val rowColumns: Map<Int, Set<Int>>,
) {

    companion object {

        fun fromSelectionChange(
            previousRows: List<TableRow>,
            currentRows: List<TableRow>,
            selectionChange: Pair<Int, Int>?,
        ): TableSelectionRefresh {
            if (selectionChange == null) {
                return TableSelectionRefresh(
                    columns = emptySet(),
                    rowColumns = emptyMap(),
                )
            }

            // Locate the selected row in the current rows by its id.
            val previousRow = previousRows.getOrNull(selectionChange.first)
            // A blank id counts as no id, so the row is never matched and only the given selection
            // cell is refreshed.
            val previousRowId = previousRow
                ?.rowId
                ?.takeUnless(String::isBlank)
            val currentRowIndex = previousRowId?.let { rowId ->
                currentRows.indexOfFirst { row -> row.rowId == rowId }.takeIf { index -> index >= 0 }
            }
            val currentCell = currentRowIndex?.let { rowIndex ->
                rowIndex to selectionChange.second
            }
            // Example: selection (2, 1), the row at previous index 2 has id "a", which is now at
            // index 5, so fromCells((5, 1), (2, 1)) gives columns {1} and rowColumns {5: {1}, 2:
            // {1}}.
            return fromCells(
                previousCell = currentCell,
                currentCell = selectionChange,
            )
        }

        fun fromCells(
            previousCell: Pair<Int, Int>?,
            currentCell: Pair<Int, Int>?,
        ): TableSelectionRefresh {
            if (previousCell == currentCell) {
                return TableSelectionRefresh(
                    columns = emptySet(),
                    rowColumns = emptyMap(),
                )
            }

            val columns = linkedSetOf<Int>()
            val rowColumns = linkedMapOf<Int, LinkedHashSet<Int>>()
            listOfNotNull(previousCell, currentCell).forEach { (rowIndex, columnIndex) ->
                if (columnIndex >= 0) {
                    columns.add(columnIndex)
                }
                // A negative column still records its row with an empty set, and a negative row
                // still records its column, so (-1, 3) adds only column 3.
                if (rowIndex >= 0) {
                    rowColumns.getOrPut(rowIndex, ::linkedSetOf)
                        .apply {
                            if (columnIndex >= 0) {
                                add(columnIndex)
                            }
                        }
                }
            }
            return TableSelectionRefresh(columns = columns, rowColumns = rowColumns)
        }
    }
}
