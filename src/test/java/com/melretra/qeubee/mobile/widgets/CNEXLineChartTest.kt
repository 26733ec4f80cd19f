/*
 * Checks CNEXLineChart.setData. It should make one dataset per detail name and plot zero where a
 * point lacks a detail. The y axis should be symmetric around zero, rounded out to a step, with
 * time labels on x. A second call with the same list size and the same last point should leave the
 * data untouched.
 */
package com.melretra.qeubee.mobile.widgets

import com.melretra.qeubee.mobile.home.bean.HomeCNEXDivergenceKV
import com.melretra.qeubee.mobile.home.bean.HomeCNEXDivergencePoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CNEXLineChartTest {

    /**
     * Each detail uses its name for both its first fields and shares one colour; index becomes the
     * point's x.
     */
    private fun point(index: Long, vararg details: Pair<String, Int>) = HomeCNEXDivergencePoint(
        details.map { (name, value) -> HomeCNEXDivergenceKV(name, name, value, "#f76920") }, 0L, "t$index", index
    )

    @Test
    fun setDataPlotsOneLinePerDetailOnASymmetricAxisWithTimeLabels() {
        val chart = CNEXLineChart(RuntimeEnvironment.getApplication(), null)
        // The second point has no "中小银行" detail, which exercises the zero fill.
        chart.setData(listOf(point(0, "大型银行" to 1234, "中小银行" to -300), point(120, "大型银行" to 800)))

        val sets = chart.data.dataSets
        assertEquals(listOf("大型银行", "中小银行"), sets.map { it.label })
        // a point without the second detail plots 0 for it
        assertEquals(listOf(0f to -300f, 120f to 0f), (0 until sets[1].entryCount).map { sets[1].getEntryForIndex(it).let { e -> e.x to e.y } })
        // largest magnitude 1234 -> step 500 -> axis -1500..1500
        assertEquals(-1500f, chart.axisLeft.axisMinimum)
        // The other values, -300 and 800, are smaller in magnitude than 1234, so 1234 alone sets
        // the range.
        assertEquals(1500f, chart.axisLeft.axisMaximum)
        // The labels are read through the x axis's own formatter, one per axis entry.
        assertEquals(
            listOf("09:00", "11:00", "14:00", "16:00", "18:00"),
            (0 until chart.xAxis.mEntryCount).map { chart.xAxis.getFormattedLabel(it) }
        )

        // the same size and last point leave the chart's data as it was
        val data = chart.data
        // The first point differs entirely, but the size is 2 and the last point is unchanged, so
        // no rebuild happens.
        chart.setData(listOf(point(5, "x" to 1), point(120, "大型银行" to 800)))
        // Identity is checked, so an equal but newly built data object would fail.
        assertSame(data, chart.data)
    }
}
