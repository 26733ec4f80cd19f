package app.chart3

/**
 * 简易分时图中的一个点
 *
 * @param timeOffset 距开盘的交易秒数，负数表示没有时间，按序号均分
 * @param index 点在原序列中的序号
 */
data class SimpleTimelineChartPoint(
    val value: Float,
    val timeOffset: Long,
    val index: Int
)
