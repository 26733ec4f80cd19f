/*
 * Draws several series on one chart, each with its line's color and label, ordered by orderIndex.
 * setChartData applies the data, axis ranges and marker lines in one pass. setChartWidthRatio runs
 * it again on the kept data, and clearChart drops that data. Both axis formatters read chartData
 * when they draw, so they follow whatever data was set last.
 */
package com.melretra.qeubee.ui.chart

import android.content.Context
import android.util.AttributeSet
import app.chart.marker.ChartTooltipView
import app.chart3.RealtimeLineChartData
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.roundToInt

/**
 * 多折线实时图：X 轴按序号取 xAxisLabels，数据只铺满 widthRatio 的宽度，按住时显示 tooltipMarker
 */
class RealtimeLineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LineChart(context, attrs) {

    /**
     * Kept so the formatters, getLabel and setChartWidthRatio can reach the last data; it is null
     * after clearChart.
     */
    private var chartData: RealtimeLineChartData? = null
    /**
     * Once set, this wins over the data's own widthRatio on every later setChartData call.
     */
    private var widthRatioOverride: Float? = null

    var tooltipMarker: MarkerView? = null
        set(value) {
            field = value
            value?.chartView = this
            marker = value
        }

    init {
        description.isEnabled = false
        setScaleEnabled(false)
        isDragEnabled = false
        axisRight.isEnabled = false
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String = getLabel(value)
        })
        axisLeft.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // With no data the raw float text is shown. With data but no yAxisConfig two
                // decimals are used, so 3.14159 shows as "3.14" followed by the unit.
                val data = chartData ?: return value.toString()
                val digits = data.yAxisConfig?.fractionDigits ?: 2
                return String.format("%.${digits}f", value) + data.yAxisUnit
            }
        })
    }

    fun setChartData(data: RealtimeLineChartData) {
        chartData = data
        val dataSets = data.lines.sortedBy { it.orderIndex }.map { line ->
            LineDataSet(line.entries, line.label).apply {
                color = line.color
                setDrawCircles(false)
                setDrawValues(false)
                setDrawHorizontalHighlightIndicator(false)
            }
        }
        // The series fill widthRatio of the x range, so a partial day leaves the rest empty.
        val ratio = (widthRatioOverride ?: data.widthRatio).takeIf { it > 0f }?.coerceAtMost(1f) ?: 1f
        xAxis.setAxisMinimum(0f)
        // With 241 labels and a ratio of 0.5, the maximum is 240 / 0.5 = 480, so the data fills
        // the left half. A ratio of 0 or less counts as 1, and one above 1 is cut to 1. With one
        // label or none, the dividend is held at 1 so the range stays nonzero.
        xAxis.setAxisMaximum((data.xAxisLabels.size - 1).coerceAtLeast(1) / ratio)
        val range = data.yAxisConfig
        if (range != null) {
            axisLeft.setAxisMinimum(range.yMin)
            axisLeft.setAxisMaximum(range.yMax)
            // Forcing the count spaces exactly tickCount labels evenly from yMin to yMax.
            axisLeft.setLabelCount(range.tickCount, true)
        } else {
            // Without a config the axis fits the data again, so limits from an earlier call do not
            // linger.
            axisLeft.resetAxisMinimum()
            axisLeft.resetAxisMaximum()
        }
        axisLeft.setMinWidth(data.yAxisLabelMinWidthDp * resources.displayMetrics.density)
        (tooltipMarker as? ChartTooltipView)?.setOriginalLines(data.lines)
        setData(LineData(dataSets))
        invalidate()
    }

    /** The x label at the nearest index, or "" outside the labels. */
    fun getLabel(x: Float): String = chartData?.xAxisLabels?.getOrNull(x.roundToInt()) ?: ""

    fun setTooltipEnabled(enabled: Boolean) {
        isHighlightPerTapEnabled = enabled
        isHighlightPerDragEnabled = enabled
        // Turning tooltips off also drops any highlight that is already showing.
        if (!enabled) onTouchCancelled()
    }

    fun setChartWidthRatio(ratio: Float) {
        widthRatioOverride = ratio
        // Re-applies the kept data so the new ratio shows at once. Before any data, the ratio is
        // only stored.
        chartData?.let { setChartData(it) }
    }

    /** Drops the highlight, so the tooltip disappears; the data stays. */
    fun onTouchCancelled() {
        highlightValue(null, false)
    }

    fun clearChart() {
        chartData = null
        (tooltipMarker as? ChartTooltipView)?.clearOriginalLines()
        clear()
    }
}
