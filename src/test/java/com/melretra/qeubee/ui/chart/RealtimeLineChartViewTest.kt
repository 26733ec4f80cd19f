/*
 * Checks RealtimeLineChartView end to end. setChartData should make one dataset per LineChartBean
 * and stretch the x axis so the labels fill only widthRatio of it. It should also apply the y
 * range and map x values to labels. The attached tooltip should list every line at a highlighted
 * x, and clearChart should empty both the chart and the tooltip.
 */
package com.melretra.qeubee.ui.chart

import app.chart.marker.ChartTooltipView
import app.chart3.AxisRange
import app.chart3.LineChartBean
import app.chart3.RealtimeLineChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RealtimeLineChartViewTest {

    @Test
    fun seriesFillTheirWidthRatioAndTheTooltipShowsEachLineAtTheTouchedX() {
        val context = RuntimeEnvironment.getApplication()
        val chart = RealtimeLineChartView(context)
        // Set as the chart's tooltipMarker, so clearChart also clears the tooltip's list.
        val tooltip = ChartTooltipView(context, chart)
        chart.tooltipMarker = tooltip
        val lines = listOf(
            LineChartBean("1Y", listOf(Entry(0f, 1.5f), Entry(1f, 1.6f)), 0xff0000ff.toInt()),
            LineChartBean("10Y", listOf(Entry(0f, 2.25f), Entry(1f, 2.3f)), 0xffff0000.toInt())
        )
        val labels = listOf("09:00", "09:01", "09:02", "09:03", "09:04")
        // AxisRange's second value, 3, becomes the y axis maximum.
        chart.setChartData(RealtimeLineChartData(lines, labels, widthRatio = 0.5f, yAxisConfig = AxisRange(1f, 3f, 5, 2)))

        assertEquals(listOf("1Y", "10Y"), chart.data.dataSets.map { it.label })
        // 4 label intervals over half the width: the x axis runs to 8
        assertEquals(8f, chart.xAxis.axisMaximum)
        assertEquals(3f, chart.axisLeft.axisMaximum)
        // An x of 1.2 falls on label index 1.
        assertEquals("09:01", chart.getLabel(1.2f))
        chart.setChartWidthRatio(1f)
        // At ratio 1, the 4 label intervals give an axis maximum of 4.
        assertEquals(4f, chart.xAxis.axisMaximum)

        // Highlights the first line's second entry, at x 1.
        tooltip.refreshContent(chart.data.getDataSetByIndex(0).getEntryForIndex(1), Highlight(1f, 1.6f, 0))
        assertEquals("09:01", tooltip.valueText.text.toString())
        // One tooltip row per line at that x, and there are two lines.
        assertEquals(2, tooltip.adapter.itemCount)

        chart.clearChart()
        assertEquals(0, tooltip.adapter.itemCount)
        // With no data left, any x maps to an empty label.
        assertEquals("", chart.getLabel(1f))
    }
}
