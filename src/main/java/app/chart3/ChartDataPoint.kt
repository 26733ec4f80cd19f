package app.chart3

/**
 * 表示图表中的数据点
 * @param effectiveTradingSeconds 有效交易时间（秒）
 */
data class ChartDataPoint(
    val xValue: String?,
    val bp: Float,
    val yValue: Float,
    val originalIndex: Int,
    val effectiveTradingSeconds: Long
)
