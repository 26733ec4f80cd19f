package app.chart

/**
 * 双向折线图的一个时间点
 */
data class TimePointData(
    val formattedTime: String,
    val topValue: Int,
    val bottomValue: Int,
    val diffValue: Int,
    val tooltipTopValue: Int,
    val tooltipBottomValue: Int
)
