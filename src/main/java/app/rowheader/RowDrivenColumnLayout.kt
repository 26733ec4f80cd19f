/*
 * Holds what calculate returns: the row title width plus the headers and widths of the frozen and
 * scrolling column groups, with column counts taken from the header lists.
 */
package app.rowheader

import app.table3.HeaderCellItem

/**
 * 行驱动表格列布局信息。
 *
 * 封装表格横向列的宽度划分与固定/滚动冻结信息：
 * - [fixedHeaders] / [scrollHeaders]：按固定/滚动分组的列头
 * - [fixedWidths] / [scrollWidths]：对应分组的列宽数组
 */
internal data class RowDrivenColumnLayout(
    val rowTitleWidth: Int,
    val fixedHeaders: List<HeaderCellItem>,
    val scrollHeaders: List<HeaderCellItem>,
    val fixedWidths: List<Int>,
    val scrollWidths: List<Int>,
) {
    val fixedColumnCount = fixedHeaders.size
    val scrollColumnCount = scrollHeaders.size
    val totalColumnCount = fixedColumnCount + scrollColumnCount

    /**
     * Compares the row title width, the column counts and the widths, but not the header contents.
     * Two layouts with different titles and the same geometry count as the same.
     */
    fun hasSameLayout(other: RowDrivenColumnLayout): Boolean {
        return rowTitleWidth == other.rowTitleWidth &&
            fixedColumnCount == other.fixedColumnCount &&
            scrollColumnCount == other.scrollColumnCount &&
            fixedWidths == other.fixedWidths &&
            scrollWidths == other.scrollWidths
    }
}
