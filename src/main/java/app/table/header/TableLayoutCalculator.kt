package app.table.header

/**
 * How much of a table a snapshot shows: the rows that fit below the header in the viewport height
 * (all rows when that height is unknown), and the bottom space only when every row fits.
 */
internal object TableLayoutCalculator {

    data class SnapshotLayout(val count: Int, val needsSpacer: Boolean, val height: Int)

    fun calculate(headerHeight: Int, rowHeight: Int, rowCount: Int, bottomSpace: Int, viewportHeight: Int): SnapshotLayout {
        val count = if (viewportHeight <= 0 || rowHeight <= 0) {
            rowCount
        } else {
            ((viewportHeight - headerHeight) / rowHeight).coerceIn(0, rowCount)
        }
        val needsSpacer = bottomSpace > 0 && count == rowCount
        return SnapshotLayout(count, needsSpacer, headerHeight + count * rowHeight + if (needsSpacer) bottomSpace else 0)
    }
}
