/*
 * Groups, in one value, the functions a table calls for cell, row-title and column-title clicks,
 * row long presses and vertical viewport changes.
 */
package app.rowheader

import android.view.View
import app.table3.RowTitleItem
import app.table3.TableCell
import app.tablediff.TableViewport
import com.melretra.qeubee.ui.cell.helper.TabSortOrder

data class TableRenderCallbacks(
    val onCellClick: (String?, String, TableCell) -> Unit,
    val onRowTitleClick: (String?, RowTitleItem) -> Unit,
    val onRowLongClick: (String?, RowTitleItem, View) -> Unit,
    val onColumnTitleClick: (Int, String, TabSortOrder) -> Unit,
    val onVerticalViewportChange: (TableViewport) -> Unit
)
