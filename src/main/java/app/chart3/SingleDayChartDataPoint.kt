package app.chart3

/**
 * 表示图表中的数据点
 * @param effectiveTradingSeconds 有效交易时间（秒）
 */
data class SingleDayChartDataPoint(
    val xValue: String? = "",
    val bp: Float = 0f,
    val yValue: Float = 0f,
    val tooltipValues: List<String?> = emptyList(),
    val originalIndex: Int = 0,
    val effectiveTradingSeconds: Long = 0L
)
