/*
 * Result of createSlices: headers and widths split at fixedCount, with totalCount holding the full
 * header count.
 */
package app.tablediff

import app.table3.HeaderCellItem

internal data class TableScrollSlices(
    val fixedHeaders: List<HeaderCellItem>,
    val scrollHeaders: List<HeaderCellItem>,
    val fixedWidths: List<Int>,
    val scrollWidths: List<Int>,
    val fixedCount: Int,
    val totalCount: Int
)
