/*
 * Draws a bare sparkline for a list row. The init block turns off every chart decoration and touch
 * once. Each updateChart call replaces the data and sizes the inner chart to the given width.
 * refresh clears the chart, and updateChart also calls it when the points are missing.
 */
package com.melretra.qeubee.ui.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.ColorRes
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.melretra.qeubee.ui.databinding.LayoutLineChartBinding

/**
 * 列表里的分时缩略折线：trend 1 涨、2 跌、其余平决定线色，widthPx 为折线已走到的宽度（当日已过时间占比）
 */
class LineChartOverview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = LayoutLineChartBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.lineChart.apply {
            description.isEnabled = false
            legend.isEnabled = false
            xAxis.isEnabled = false
            axisLeft.isEnabled = false
            axisRight.isEnabled = false
            setTouchEnabled(false)
            setMinOffset(0f)
            setNoDataText("")
        }
    }

    /** A null or empty list clears the chart; a width of 0 or less lets the line take the whole width. */
    fun updateChart(points: List<Entry>?, trend: Int, widthPx: Int) {
        if (points.isNullOrEmpty()) {
            refresh()
            return
        }
        // Any trend other than 1 or 2, such as 0 or 3, gives the neutral color.
        val color = context.getColor(
            when (trend) {
                1 -> ColorRes.upLine
                2 -> ColorRes.downLine
                else -> ColorRes.neutralLine
            }
        )
        // The chart library expects entries in ascending x order when it draws and searches them,
        // so the points are sorted first. The caller's list is left untouched.
        val dataSet = LineDataSet(points.sortedBy { it.x }, "").apply {
            this.color = color
            lineWidth = 1f
            setDrawCircles(false)
            setDrawValues(false)
        }
        // Only the inner chart is resized, not this view. A half-day line can fill 150 of a 300 px
        // row while the rest stays empty. Assigning the params back makes the new size take
        // effect.
        binding.lineChart.layoutParams = binding.lineChart.layoutParams.apply {
            width = if (widthPx > 0) widthPx else ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.lineChart.data = LineData(dataSet)
        binding.lineChart.invalidate()
    }

    fun refresh() {
        // Clears only the data; the width set by the last updateChart stays on the inner chart.
        binding.lineChart.clear()
    }
}
