package app.rowheader

import app.table3.TableCell

/**
 * 表格单元格点击事件数据。
 *
 * @param rowId 行ID，可为 null
 * @param colId 列ID（取自列标题，缺失时为列索引）
 * @param cell 被点击的单元格完整数据
 */
internal data class RowDrivenCellClickEvent(
    val rowId: String?,
    val colId: String,
    val cell: TableCell,
)
