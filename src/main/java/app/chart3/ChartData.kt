package app.chart3

/**
 * 图表数据
 */
data class ChartData(
    val preQuotationData: List<ChartDataPoint>,
    val realtimeQuotationData: List<ChartDataPoint>,
    val tradingRatio: Float,
    val yCenterValue: Float?,
    val type: Int,
    val preBlankRatio: Float,
    val totalTradingSeconds: Long
)
