/*
 * Column layout settings. create sets customColumnWidths to null when the config has no column
 * width.
 */
package app.tablediff

import app.table3.HeaderCellItem

data class TableSchema(
    val cornerText: String?,
    val columnTitles: List<HeaderCellItem>,
    val rowTitleWidth: Int,
    val fixedCellWidth: Int,
    val customColumnWidths: List<Int>?
)
