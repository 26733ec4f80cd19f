/*
 * Copies each row with its own new cells list, while the cell objects stay shared.
 */
package app.tablediff

import app.table3.TableRow

internal fun copyRows(rows: List<TableRow>): List<TableRow> {
    return rows.map { row ->
        row.copy(
            cells = row.cells.toList()
        )
    }
}
