/*
 * Splits headers and their widths at the same cut point into a fixed leading part and a scrollable
 * rest.
 */
package app.tablediff

import app.table3.HeaderCellItem

internal fun createSlices(
    headers: List<HeaderCellItem>,
    widths: List<Int>,
    fixedColumnCount: Int
): TableScrollSlices {
    if (headers.isEmpty()) {
        return TableScrollSlices(
            fixedHeaders = emptyList(),
            scrollHeaders = emptyList(),
            fixedWidths = emptyList(),
            scrollWidths = emptyList(),
            fixedCount = 0,
            totalCount = 0
        )
    }
    // Clamps the fixed count: 5 with 3 headers fixes all 3 and leaves none to scroll, and a
    // negative count gives 0.
    val safeFixedCount = fixedColumnCount.coerceIn(0, headers.size)
    // Pads or trims widths to the header count with 0 so both slices line up. For example, widths
    // [10] with 3 headers become [10, 0, 0].
    val alignedWidths = List(headers.size) { index ->
        widths.getOrElse(index) { 0 }
    }
    return TableScrollSlices(
        fixedHeaders = headers.take(safeFixedCount),
        scrollHeaders = headers.drop(safeFixedCount),
        fixedWidths = alignedWidths.take(safeFixedCount),
        scrollWidths = alignedWidths.drop(safeFixedCount),
        fixedCount = safeFixedCount,
        totalCount = headers.size
    )
}
