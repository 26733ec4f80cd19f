package app.chart3

/**
 * 单日图表数据结构体
 */
data class SingleDayChartData(
    val quotationData: List<SingleDayChartDataPoint>,
    val yCenterValue: Float? = null,
    val type: Int = 0,
    val totalTradingSeconds: Long = 0L,
    val tooltipConfig: SingleDayTooltipConfig = SingleDayTooltipConfig()
)
