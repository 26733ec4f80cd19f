package app.chart

/**
 * 双向折线图数据；totalPoint 为整段的点数，横向间距按它均分，未到的点留空
 */
data class DualLineChartData(
    val term: String,
    val totalPoint: Int,
    val points: List<TimePointData>
)
