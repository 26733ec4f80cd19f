package app.chart3

/**
 * 单日图 tooltip 配置
 */
data class SingleDayTooltipConfig(
    val timeWeight: Float = 0.7f,
    val fieldConfigs: List<SingleDayTooltipFieldConfig> = emptyList()
)
