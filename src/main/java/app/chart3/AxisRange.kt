package app.chart3

/**
 * Y 轴范围配置：上下界、刻度数与标签小数位
 */
data class AxisRange(
    val yMin: Float,
    val yMax: Float,
    val tickCount: Int,
    val fractionDigits: Int
)
