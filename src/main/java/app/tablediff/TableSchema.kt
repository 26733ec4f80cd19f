package app.tablediff

/**
 * customColumnWidths is null when no column width was configured.
 */
internal data class TableSchema(
    val cornerText: String?,
    val columnTitles: List<String>,
    val rowTitleWidth: Int,
    val fixedCellWidth: Int,
    val customColumnWidths: List<Int>?
)
