package elrolio

/**
 * Column widths of the 新债预测 tables: a sub-column that takes an equal share of a data column.
 */
object ColumnCalc {
    fun divide(columnWidth: Int, parts: Int): Int = columnWidth / parts
}
