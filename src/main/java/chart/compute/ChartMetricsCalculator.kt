package chart.compute

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.KLineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.MACDChartModel
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 图表数据计算器 - 负责图表数据的指标计算
 *
 * 提供各类图表模型的 ChartMetrics 计算方法，用于确定图表的数据范围（minValue、maxValue、total、range）。
 * 这些指标用于图表的坐标轴计算和渲染。
 *
 * 使用示例：
 * ```kotlin
 * // 计算 K 线图数据指标
 * val kLineMetrics = ChartMetricsCalculator.buildKLineMetrics(kLineData)
 *
 * // 计算 MACD 数据指标
 * val macdMetrics = ChartMetricsCalculator.buildMacdMetrics(macdData)
 *
 * // 计算数据指标
 * val lineMetrics = ChartMetricsCalculator.buildLineMetrics(lineData)
 * ```
 */
object ChartMetricsCalculator {

    /**
     * 计算 MACD 数据的指标
     *
     * 统计 MACD、DIF、DEA 中的最小值和最大值，取两者绝对值中较大者，
     * 生成以 0 为中心对称的范围。
     *
     * @param data MACD 数据列表
     * @return ChartMetrics 指标对象，如果数据为空则返回 null
     */
    fun buildMacdMetrics(
        data: List<MACDChartModel>
    ): ChartMetrics? {
        // Empty input yields null instead of metrics with a zero range.
        if (data.isEmpty()) return null

        var minValue: Float = Float.MAX_VALUE
        var maxValue: Float = Float.MIN_VALUE
        data.forEach {
            minValue = minOf(minValue, it.macd, it.dif, it.dea)
            maxValue = maxOf(maxValue, it.macd, it.dif, it.dea)
        }
        // The range is centred on zero. Min -3 and max 5 give -5..5 with range 10, so the zero
        // line sits mid-axis. An all-zero series gives range 0, with no fallback.
        val max = maxOf(abs(minValue), abs(maxValue))
        return ChartMetrics(
            minY = -max,
            maxY = max,
            rangeX = data.size,
            rangeY = max * 2
        )
    }

    /**
     * 计算 K 线图数据的指标
     *
     * 统计 K 线序列中的最低价、最高价和总数。
     * 返回的 ChartMetrics 用于 K 线图的坐标轴计算。
     *
     * @param data K 线数据列表
     * @return ChartMetrics 指标对象，如果数据为空则返回 null
     */
    fun buildKLineMetrics(data: List<KLineDataModel>): ChartMetrics? {
        // Empty input yields null.
        if (data.isEmpty()) return null

        var minValue = Float.MAX_VALUE
        var maxValue = Float.MIN_VALUE

        // Lows set the minimum and highs set the maximum, so the range covers every wick. Lows 9
        // and 10 with highs 12 and 11 give 9..12, range 3.
        data.forEach { point ->
            if (point.low < minValue) {
                minValue = point.low
            }
            if (point.high > maxValue) {
                maxValue = point.high
            }
        }

        return ChartMetrics(
            minY = minValue,
            maxY = maxValue,
            rangeX = data.size,
            rangeY = maxValue - minValue
        )
    }

    /**
     * 计算线图/面积图数据的指标
     *
     * 统计折线图数据的最小值和最大值，并支持可选的附加参考值。
     *
     * @param data 折线数据列表
     * @param additionalValue 可选的附加参考值，会影响最小/最大值计算
     * @return ChartMetrics 指标对象，如果数据为空则返回 null
     */
    fun buildLineMetrics(
        data: List<LineDataModel>,
        additionalValue: Float? = null
    ): ChartMetrics? {
        if (data.isEmpty()) return null
        // Both folds start from the first y, so an all-negative series keeps its true extremes.
        var maxValue = data.fold(data.first().y) { acc, model -> max(acc, model.y) }
        var minValue = data.fold(data.first().y) { acc, model -> min(acc, model.y) }
        // additionalValue can only widen the range. For y in 2..8, a value of 10 gives 2..10.
        if (additionalValue != null) {
            minValue = min(minValue, additionalValue)
            maxValue = max(maxValue, additionalValue)
        }
        // 如果极值相等，设置 range 为 1
        val range = maxValue - minValue
        // Example: all y equal to 5 gives min 5, max 5, range 1.
        return ChartMetrics(minValue, maxValue, data.size, if (range == 0f) 1f else range)
    }
}
