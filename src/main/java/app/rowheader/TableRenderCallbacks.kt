package app.rowheader

import android.view.View
import app.table3.TableCell
import app.table3.TableRow

/**
 * Bundles the table's click, long-press and vertical viewport callbacks into one value.
 */
data class TableRenderCallbacks(
    val onCellClick: (TableRow, Int, TableCell) -> Unit,
    val onRowTitleClick: (TableRow, View) -> Unit,
    val onRowLongClick: (TableRow, Int, TableCell) -> Unit,
    val onColumnTitleClick: (TableRow, Int, TableCell) -> Unit,
    val onVerticalViewport: (Int) -> Unit
)
