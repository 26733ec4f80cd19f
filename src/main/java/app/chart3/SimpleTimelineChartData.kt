package app.chart3

/**
 * 带时间轴的简易折线图数据
 */
data class SimpleTimelineChartData(
    val points: List<SimpleTimelineChartPoint> = emptyList(),
    val totalTradingSeconds: Long = 0L,
    val minValue: Float = 0f,
    val maxValue: Float = 0f,
    val pointFingerprint: Long = 1125899906842597L,
    val pointPrefixFingerprint: Long = 1125899906842597L,
    val fingerprint: Long = 0L
)
