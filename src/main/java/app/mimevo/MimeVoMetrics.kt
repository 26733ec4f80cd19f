package app.mimevo

/**
 * The spread table's layout ([MimeVoMapper.buildMetrics]): row titles' width in dp, whether they stay on one line, whether
 * the table scrolls sideways, the rows it shows and its height in dp.
 */
data class MimeVoMetrics(
    val rowTitleWidth: Int,
    val singleLineRowTitles: Boolean,
    val interactive: Boolean,
    val rowCount: Int,
    val tableHeight: Int,
)
