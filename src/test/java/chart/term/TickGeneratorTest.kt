/*
 * Checks y-axis ranges. TickGenerator picks a nice step that covers the lines' y values. TermScale
 * first widens a narrow curve to a minimum span and then chooses its ticks.
 */
package chart.term

import app.chart3.LineChartBean
import com.github.mikephil.charting.data.Entry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TickGeneratorTest {

    /**
     * Each y value becomes an Entry whose x is its index.
     */
    private fun line(vararg ys: Float) = LineChartBean("", ys.mapIndexed { i, y -> Entry(i.toFloat(), y) }, 0)

    @Test
    fun ticksCoverTheDataOnNiceSteps() {
        // 1.3..9.7 over 4 intervals: raw step 2.1 -> 2.5, ticks from 0 to 10
        val range = TickGenerator.generate(listOf(line(1.3f, 9.7f)), 5, 0f, TickGenerator.Rounding.CEILING)!!
        assertEquals(listOf(0f, 10f, 5f), listOf(range.yMin, range.yMax, range.tickCount.toFloat()))
        // The step 2.5 has one decimal, so labels show one fraction digit.
        assertEquals(1, range.fractionDigits)
        // step 2 from 2 leaves 10.4 above the last tick, so the next step 2.5 is taken
        val shifted = TickGenerator.generate(listOf(line(2.6f, 10.4f)), 5, 0f, TickGenerator.Rounding.CEILING)!!
        assertEquals(2.5f to 12.5f, shifted.yMin to shifted.yMax)
        // A line with no points gives null.
        assertEquals(null, TickGenerator.generate(listOf(line()), 5, 0f, TickGenerator.Rounding.CEILING))
    }

    @Test
    fun termScaleSpreadsANarrowCurveOverTheMinimumSpan() {
        // The 0.02 spread is less than the last argument, 0.5, so the span grows to 0.5 around the
        // midpoint 2.32.
        val range = TermScale.computeScale(listOf(line(2.31f, 2.33f)), 4, 0f, TermScale.ScaleMode.CEILING, 0.5f)!!
        // 2.07..2.57 over 3 intervals -> step 0.2, ticks 2.0..2.6
        assertEquals(2.0f, range.yMin, 1e-5f)
        assertEquals(2.6f, range.yMax, 1e-5f)
        assertTrue(TermScale.fitsRange(range, 2.33f))
        // fitsRange checks a value against the computed bounds, and 2.7 lies above 2.6.
        assertFalse(TermScale.fitsRange(range, 2.7f))
    }
}
