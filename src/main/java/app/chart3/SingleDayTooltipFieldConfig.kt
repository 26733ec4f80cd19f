package app.chart3

/**
 * 单日图 tooltip 字段配置
 */
data class SingleDayTooltipFieldConfig(
    val label: String = "",
    val suffix: String = "",
    val weight: Float = 1f,
    val useBpColor: Boolean = false
)
