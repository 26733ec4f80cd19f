/*
 * Holds the table rows and the optionally selected cell.
 */
package app.tablediff

import app.table3.TableRow

data class TableState(
    val rows: List<TableRow>,
    val selectedCell: Pair<Int, Int>?,
)
