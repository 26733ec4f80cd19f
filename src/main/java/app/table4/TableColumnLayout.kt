/*
 * Converts between a column anchor and an absolute horizontal pixel offset, using the column
 * widths in order. An anchor's offset is the negated distance scrolled into its column, and
 * trackedOffset keeps the absolute value.
 */
package app.table4

/**
 * 在逻辑锚点与水平滚动偏移之间互相换算。
 */
internal object TableColumnLayout {
    /**
     * 把锚点换算成水平滚动偏移
     */
    fun offsetForAnchor(
        anchor: HorizontalScrollState,
        columnWidths: List<Int>
    ): Int {
        if (columnWidths.isEmpty()) return 0
        val anchorIndex = anchor.columnIndex
            .coerceIn(0, columnWidths.lastIndex)

        // Example: with widths [100, 80, 60], anchor column 2 and offset -30 give 180 + 30 = 210;
        // the inner offset is clamped to the range from 0 to the column width.
        val columnStart = columnWidths.take(anchorIndex).sum()
        val offsetInColumn = (-anchor.offset)
            .coerceAtLeast(0)
            .coerceAtMost(columnWidths[anchorIndex].coerceAtLeast(1))

        return (columnStart + offsetInColumn).coerceAtLeast(0)
    }

    /**
     * 把水平滚动偏移换算回锚点
     */
    fun anchorForOffset(
        offset: Int,
        columnWidths: List<Int>
    ): HorizontalScrollState {
        if (columnWidths.isEmpty()) return HorizontalScrollState(0, 0, 0)

        // Example: with widths [100, 80, 60], offset 210 passes the column ends 100 and 180, then
        // falls before 240. The result is column 2 with offset 180 - 210 = -30. Widths below 1
        // count as 1 here.
        val targetOffset = offset.coerceAtLeast(0)
        var start = 0
        columnWidths.forEachIndexed { index, width ->
            val end = start + width.coerceAtLeast(1)
            if (targetOffset < end) {
                return HorizontalScrollState(
                    columnIndex = index,
                    offset = start - targetOffset,
                    trackedOffset = targetOffset
                )
            }
            start = end
        }

        // Reached only when the offset is at or beyond the total width, so the anchor is pinned to
        // the last column; for example, 300 gives (180 - 300) clamped to -60.
        val lastIndex = columnWidths.lastIndex
        val lastWidth = columnWidths[lastIndex].coerceAtLeast(1)
        val maxScroll = (start - lastWidth).coerceAtLeast(0)
        return HorizontalScrollState(
            columnIndex = lastIndex,
            offset = (maxScroll - targetOffset).coerceAtLeast(-lastWidth),
            trackedOffset = targetOffset
        )
    }
}
