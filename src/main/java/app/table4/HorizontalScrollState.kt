package app.table4

/**
 * A horizontal scroll position kept as a column anchor: the column at the left edge, that
 * column's start relative to the edge (zero or negative), and the scroll offset it was read at.
 */
data class HorizontalScrollState(
    val columnIndex: Int,
    val offset: Int,
    val trackedOffset: Int,
)
