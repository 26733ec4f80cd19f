package app.tablediff

import app.table3.TableCell

/**
 * 单元格值变化.
 *
 * 中文说明：
 * 1. 只表达“单元格值变化”；
 * 2. 用 rowId + columnIndex 定位单元格。
 */

data class TableCellChange(
    val rowId: String,
    val columnIndex: Int,
    val cell: TableCell
)
