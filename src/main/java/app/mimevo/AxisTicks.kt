/*
 * Pools every line's y values, chooses a tick step through niceStep, snaps min and max outward to
 * step multiples and pads to at least four intervals. niceStep feeds a two-point line to
 * TickGenerator and rounds its tick spacing to one significant digit.
 */
package app.mimevo

import app.chart3.AxisRange
import app.chart3.LineChartBean
import com.github.mikephil.charting.data.Entry
import chart.term.TickGenerator
import java.math.BigDecimal
import java.math.MathContext
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.ulp

object AxisTicks {

    fun computeAxis(lines: List<LineChartBean>): AxisRange? {
        val allValues = mutableListOf<Double>()
        lines.forEach { line -> allValues.addAll(line.entries.map { it.y.toDouble() }) }
        if (allValues.isEmpty()) return null
        if (allValues.any { it.isNaN() || it.isInfinite() }) return null
        val min = allValues.min()
        val max = allValues.max()
        // With no spread, abs(max), at least 1, stands in: all zeros give 1, all fives give 5.
        val range = (max - min).takeIf { it > 0 } ?: abs(max).coerceAtLeast(1.0)
        val epsilon = maxOf(min.absoluteValue, max.absoluteValue)
            .toFloat()
            .ulp
            .toDouble() * 16
        // Keeps the step above float rounding noise at this magnitude, and never under 4e-6.
        val tickStepFloor = maxOf(1.0e-6, epsilon) * 4
        var step = niceStep(maxOf(range, tickStepFloor)) ?: return null
        var minTick = floor(min / step)
        var maxTick = ceil(max / step)
        if (maxTick - minTick > 5) {
            step = niceStep(step * 4.1) ?: return null
            minTick = floor(min / step)
            maxTick = ceil(max / step)
        }
        val count = (maxTick - minTick).roundToInt()
        // Pads to four intervals, with the extra going after: step 2 over 3..4 is one interval,
        // padded to 0..8 with five ticks.
        val padTicks = (4 - count).coerceAtLeast(0)
        val padBefore = padTicks / 2
        val padAfter = padTicks - padBefore
        minTick -= padBefore
        maxTick += padAfter
        // Step 0.25 shows 2 decimals; 50 strips to scale -1, which is clamped to 0.
        val fractionDigits = BigDecimal.valueOf(step)
            .stripTrailingZeros()
            .scale()
            .coerceIn(0, 6)
        return AxisRange(
            yMin = (minTick * step).toFloat(),
            yMax = (maxTick * step).toFloat(),
            tickCount = (maxTick - minTick).roundToInt() + 1,
            fractionDigits = fractionDigits
        )
    }

    fun niceStep(min: Double): Double? {
        val range = TickGenerator.generate(
            lines = listOf(
                LineChartBean(
                    "",
                    listOf(
                        Entry(0f, 0f),
                        Entry(1f, min.toFloat())
                    ),
                    0
                )
            ),
            tickCount = 6,
            shift = 4f,
            rounding = TickGenerator.Rounding.CEILING
        ) ?: return null
        // Half-up rounding to one digit turns spacing 0.25 into 0.3 and 1.6 into 2.
        val step = (range.yMax.toDouble() - range.yMin) / (range.tickCount - 1)
        return BigDecimal.valueOf(step).round(MathContext(1)).toDouble().coerceAtLeast(1.0e-6)
    }
}
