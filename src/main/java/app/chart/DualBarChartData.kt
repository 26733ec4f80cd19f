package app.chart

/**
 * 双向柱状图的一根柱：上柱 topValue、下柱 bottomValue、差值点 diffValue，
 * label 为 X 轴文字，tooltip* 为提示框显示值，payload 由调用方带回
 */
class DualBarChartData {
    var label: String = ""
    var topValue: Float = 0f
    var bottomValue: Float = 0f
    var diffValue: Float = 0f
    var tooltipTopValue: Int = 0
    var tooltipBottomValue: Int = 0
    var tooltipDiffValue: Int = 0
    var payload: Any? = null
}
