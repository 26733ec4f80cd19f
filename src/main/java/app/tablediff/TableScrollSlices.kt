package app.tablediff

/**
 * fixedCount is the split point between the fixed and scroll lists; totalCount is the header
 * count.
 */
internal data class TableScrollSlices(
    val fixedHeaders: List<String>,
    val scrollHeaders: List<String>,
    val fixedWidths: List<Int>,
    val scrollWidths: List<Int>,
    val fixedCount: Int,
    val totalCount: Int
)
