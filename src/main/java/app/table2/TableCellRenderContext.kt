/*
 * Per-cell values handed to TableCellRenderer.bindCell and bindCellWithPayload; unlike the create
 * context, it carries the row and its position state.
 */
package app.table2

import app.table3.HeaderCellItem
import app.table3.TableRow

data class TableCellRenderContext(
    val row: TableRow,
    val rowIndex: Int,
    val columnIndex: Int,
    val columnTitle: HeaderCellItem?,
    val width: Int,
    val height: Int,
    val isSelected: Boolean,
    val isLastRow: Boolean,
    val isLastColumn: Boolean,
    val animationEnabled: Boolean
)
