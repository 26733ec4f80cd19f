/*
 * Computes a term curve's Y axis: it collects every finite y of all lines, widens a narrow span
 * about its midpoint, then passes the bounds to TickGenerator.range for the tick layout.
 */
package chart.term

import app.chart3.AxisRange
import app.chart3.LineChartBean

/**
 * 期限曲线的 Y 轴刻度：数据跨度不足 minSpan 时以中点为准撑开到 minSpan，避免微小波动被放大
 */
object TermScale {

    enum class ScaleMode { CEILING }

    fun computeScale(
        lines: List<LineChartBean>,
        tickCount: Int,
        shift: Float,
        mode: ScaleMode,
        minSpan: Float
    ): AxisRange? {
        // NaN and infinite values are dropped; with none left there is no axis.
        val values = lines.flatMap { it.entries }.map { it.y }.filter { it.isFinite() }
        if (values.isEmpty()) return null
        var min = values.min().toDouble()
        var max = values.max().toDouble()
        // For example, values 2.10 to 2.14 with minSpan 0.2 become 2.02 to 2.22 around centre
        // 2.12, and the shift padding in range is then a percentage of this widened span.
        if (max - min < minSpan) {
            val center = (min + max) / 2
            min = center - minSpan / 2.0
            max = center + minSpan / 2.0
        }
        val rounding = when (mode) {
            ScaleMode.CEILING -> TickGenerator.Rounding.CEILING
        }
        return TickGenerator.range(min, max, tickCount, shift, rounding)
    }

    /**
     * Inclusive at both ends.
     */
    fun fitsRange(range: AxisRange, value: Float): Boolean = value >= range.yMin && value <= range.yMax
}
