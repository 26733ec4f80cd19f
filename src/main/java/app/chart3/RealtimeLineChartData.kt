package app.chart3

/**
 * 多折线图的绘制输入
 *
 * @param widthRatio 绘制宽度占比
 * @param yAxisUnit Y轴单位
 */
data class RealtimeLineChartData(
    val lines: List<LineChartBean>,
    val xAxisLabels: List<String>,
    val widthRatio: Float = 1f,
    val yHighestOffset: Int = 1,
    val yLowestOffset: Int = 1,
    val tips: String = "",
    val yAxisUnit: String = "",
    val yAxisLabelMinWidthDp: Float = 0f,
    // Y 轴范围配置，可为空
    val yAxisConfig: AxisRange? = null
)
