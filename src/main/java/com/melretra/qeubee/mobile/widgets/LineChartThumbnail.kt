/*
 * Turns an inflated chart into a bare sparkline with no touch. The init block switches off its
 * axes, legend and description once. Each setEntries call builds a fresh data set and replaces the
 * chart's data, so nothing from the previous call carries over.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.ColorRes
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.melretra.qeubee.mobile.databinding.LayoutLineChartThumbnailBinding

/**
 * 报价行里的分时缩略图：X 轴固定为 0..totalPoints，线色按 change 的正负（或传入的 color）
 */
class LineChartThumbnail @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = LayoutLineChartThumbnailBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.chart.apply {
            description.isEnabled = false
            legend.isEnabled = false
            xAxis.isEnabled = false
            axisLeft.isEnabled = false
            axisRight.isEnabled = false
            setTouchEnabled(false)
            setMinOffset(0f)
            // An empty no-data text keeps a row without entries blank instead of showing the
            // chart's default message.
            setNoDataText("")
        }
    }

    fun setEntries(entries: List<Entry>, totalPoints: Int, change: Double, color: Int? = null) {
        // A color that is passed in wins over change. With no color, a change of exactly 0.0 picks
        // the neutral line color.
        val lineColor = color ?: context.getColor(
            when {
                change > 0 -> ColorRes.upLine
                change < 0 -> ColorRes.downLine
                else -> ColorRes.neutralLine
            }
        )
        val dataSet = LineDataSet(entries, "").apply {
            this.color = lineColor
            lineWidth = 1f
            setDrawCircles(false)
            setDrawValues(false)
        }
        // Fixing the x range means entries at x 0 to 30 with totalPoints 240 reach only an eighth
        // of the width, so an unfinished series stays short.
        binding.chart.xAxis.setAxisMinimum(0f)
        binding.chart.xAxis.setAxisMaximum(totalPoints.toFloat())
        binding.chart.data = LineData(dataSet)
        binding.chart.invalidate()
    }
}
