package chart.term

import app.chart3.AxisRange
import app.chart3.LineChartBean
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Y 轴刻度：tickCount 个等距刻度，步长取 1、2、2.5、5 乘 10 的整数次幂
 */
object TickGenerator {

    enum class Rounding { CEILING }

    private val niceFactors = doubleArrayOf(1.0, 2.0, 2.5, 5.0, 10.0)

    /**
     * The range of every finite y of the lines, widened by shift percent of the data span on each
     * side, covered by tickCount ticks. Null when there is no finite value or fewer than 2 ticks.
     */
    fun generate(lines: List<LineChartBean>, tickCount: Int, shift: Float, rounding: Rounding): AxisRange? {
        val values = lines.flatMap { it.entries }.map { it.y }.filter { it.isFinite() }
        if (values.isEmpty()) return null
        return range(values.min().toDouble(), values.max().toDouble(), tickCount, shift, rounding)
    }

    internal fun range(dataMin: Double, dataMax: Double, tickCount: Int, shift: Float, rounding: Rounding): AxisRange? {
        if (tickCount < 2) return null
        val pad = (dataMax - dataMin) * shift / 100.0
        val min = dataMin - pad
        val max = dataMax + pad
        val intervals = tickCount - 1
        // A flat series is spread over its own magnitude, or over 1 around zero.
        val span = (max - min).takeIf { it > 0 } ?: abs(max).takeIf { it > 0 } ?: 1.0
        var step = when (rounding) {
            Rounding.CEILING -> niceAtLeast(span / intervals)
        }
        var low = floor(min / step) * step
        // Starting the ticks at a step multiple can leave max above the last tick: take the next step.
        while (low + step * intervals < max) {
            step = niceAtLeast(step * 1.000001)
            low = floor(min / step) * step
        }
        val fractionDigits = BigDecimal.valueOf(step).stripTrailingZeros().scale().coerceIn(0, 6)
        return AxisRange(low.toFloat(), (low + step * intervals).toFloat(), tickCount, fractionDigits)
    }

    /** The smallest nice step that is not below raw, for example 0.23 gives 0.25 and 6 gives 10. */
    private fun niceAtLeast(raw: Double): Double {
        val magnitude = 10.0.pow(floor(log10(raw)))
        val factor = niceFactors.first { it * magnitude >= raw * (1 - 1e-9) }
        return factor * magnitude
    }
}
