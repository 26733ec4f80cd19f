package app.table4

/**
 * 基于Anchor水平联动状态
 */
data class TableViewportState(
    val anchor: HorizontalScrollState = HorizontalScrollState(0, 0, 0),
    val isRestoring: Boolean = false
)
