/*
 * Draws a display-only grouped bar chart of four values taken from each CnexBean, over at most
 * four time slots. The left axis is fixed at 0–100, with a dashed reference line at 50. The
 * constructor applies all styling once through initChart. Callers then push data with updateData,
 * which rebuilds four data sets, groups the bars per slot and labels the slots from the fixed
 * timeLabels list. The last drawn list is kept so that repeating the same data does not redraw.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.github.mikephil.charting.utils.Utils

import com.github.mikephil.charting.charts.BarChart
import com.melretra.qeubee.websocket.consumer.data.resp.CnexBean

import app.chart.ThresholdAxisRenderer

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

import rc.DateFormatter2

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import com.github.mikephil.charting.formatter.ValueFormatter

class CNEXBarChart(context: Context, attrs: AttributeSet?) :
    BarChart(context, attrs) {
    /**
     * Fixes both the slot count and the x-axis text. Beans past index 3 are dropped, the axis is
     * sized for four groups, and slot i is labeled timeLabels[i].
     */
    private val timeLabels = listOf("08:45", "10:15", "14:30", "16:00")
    /**
     * Stays null until the first update made while visible.
     */
    private var cnexData: List<CnexBean?>? = null

    init {
        initChart()
    }

    private fun initChart() {
        // Touch, drag, zoom and highlight are all turned off, so the chart only displays and needs
        // no marker.
        setTouchEnabled(false)
        setDragEnabled(false)
        setScaleEnabled(false)
        setPinchZoom(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
        marker = null
        setViewPortOffsets(
            Utils.convertDpToPixel(30f),
            Utils.convertDpToPixel(10f),
            Utils.convertDpToPixel(10f),
            Utils.convertDpToPixel(50f)
        )
        description.setEnabled(false)

        legend.apply {
            setYOffset(5f)
            setXEntrySpace(Utils.convertDpToPixel(6f))
            setTextColor(Color.parseColor("#FFFFECC8"))
        }

        xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setGranularity(1f)
            setCenterAxisLabels(true)
            setDrawGridLines(false)
            setTextColor(Color.parseColor("#97BCB8"))
            setTextSize(10f)
        }

        axisRight.setEnabled(false)

        axisLeft.apply {
            // The axis is pinned to 0–100 and does not rescale to the data; together with the 50
            // granularity this gives ticks at 0, 50 and 100.
            setAxisMinimum(0f)
            setAxisMaximum(100f)
            setLabelCount(3)
            setGranularity(50f)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawZeroLine(false)
            // Color 0 is fully transparent, so the left-axis labels are not visible.
            setTextColor(0)
            setTextSize(Utils.convertDpToPixel(12f))
            removeAllLimitLines()
        }
        val limitLine = LimitLine(50f, "")
        limitLine.enableDashedLine(10f, 5f, 0f)
        limitLine.setLineColor(Color.parseColor("#FFFFECC8"))
        axisLeft.addLimitLine(limitLine)
        setRendererLeftYAxis(ThresholdAxisRenderer(viewPortHandler, axisLeft, getTransformer(YAxis.AxisDependency.LEFT)))

        setExtraOffsets(
            0f,
            0f,
            0f,
            Utils.convertDpToPixel(10f)
        )

        setNoDataText("暂无数据")
        setNoDataTextColor(Color.parseColor("#97BCB8"))
        invalidate()
    }

    private class IntegerValueFormatter : ValueFormatter() {
        /**
         * Bar value labels truncate toward zero, so 67.9 is shown as 67.
         */
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }
    }

    private fun createDataSet(entries: List<BarEntry>, label: String, color: String): BarDataSet {
        return BarDataSet(entries, label).apply {
            setColor(Color.parseColor(color))
            setValueTextColor(Color.parseColor("#FFECC8"))
            setValueTextSize(10f)
            setValueFormatter(IntegerValueFormatter())
            setDrawValues(true)
        }
    }

    /**
     * colors maps to the four series by position. A shorter list falls back to each series' own
     * default, so passing two colors changes only the first two series.
     */
    fun updateData(
        cnexData: List<CnexBean?>,
        colors: List<String> = listOf("#f76920", "#009aff", "#00b563", "#8c5aa5")
    ) {
        // Data is applied only while the chart is visible and the list differs from the last
        // applied list, so an equal list returns early. A call made while
        // hidden is not stored, so the next visible call still applies.
        if(visibility == VISIBLE&&(this.cnexData==null|| this.cnexData!=cnexData)){
            this.cnexData=cnexData
        }else{
            return
        }
        val allAllEntries = mutableListOf<BarEntry>()
        val lbEntries = mutableListOf<BarEntry>()
        val smbEntries = mutableListOf<BarEntry>()
        val nbEntries = mutableListOf<BarEntry>()
        val times = mutableListOf<String>()

        // Null beans and beans past index 3 are skipped, and a missing field becomes a 0 bar. A
        // skipped null leaves a gap in x: for [a, null, c], entries sit at x=0 and x=2, so each
        // bean keeps the slot that matches its position.
        cnexData.forEachIndexed { groupIndex, bean ->
            if (bean != null && groupIndex < timeLabels.size) {
                allAllEntries.add(
                    BarEntry(
                        groupIndex.toFloat(),
                        bean.moodIndexAllAll?.toFloat() ?: 0f
                    )
                )
                lbEntries.add(BarEntry(groupIndex.toFloat(), bean.moodIndexAllLb?.toFloat() ?: 0f))
                smbEntries.add(BarEntry(groupIndex.toFloat(), bean.moodIndexAllSmb?.toFloat() ?: 0f))
                nbEntries.add(BarEntry(groupIndex.toFloat(), bean.moodIndexAllNb?.toFloat() ?: 0f))
                times.add(DateFormatter2.formatDate(bean.updateTime, "HH:mm"))
            }
        }

        val allAllSet = createDataSet(allAllEntries, "全市场", colors.getOrNull(0) ?: "#ff5b1f")
        val lbSet = createDataSet(lbEntries, "大型银行", colors.getOrNull(1) ?: "#17BC7B")
        val smbSet = createDataSet(smbEntries, "中小银行", colors.getOrNull(2) ?: "#1B62FA")
        val nbSet = createDataSet(nbEntries, "非银机构", colors.getOrNull(3) ?: "#9D0EFA")

        val dataSets = listOf(allAllSet, lbSet, smbSet, nbSet)
        val data = BarData(dataSets)

        // Group width is 4 sets × (0.15 bar + 0.02 space) + 0.3 group space = 0.98. The x-axis
        // therefore spans 0 to 0.98 × 4 = 3.92, and groupBars moves the bars so that group i
        // occupies 0.98 × i up to 0.98 × (i + 1).
        data.setBarWidth(0.15f)
        setData(data)

        xAxis.setAxisMinimum(0f)
        xAxis.setAxisMaximum(0f + data.getGroupWidth(0.3f, 0.02f) * timeLabels.size)
        // groupBars rearranges the data already set, so it has to run after setData.
        groupBars(0f, 0.3f, 0.02f)
        // Label text is chosen by the truncated axis value, so a label at 1.47 reads
        // timeLabels[1], and values outside 0–3 get an empty label.
        xAxis.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return timeLabels.getOrNull(value.toInt()) ?: ""
            }
        })

        invalidate()
    }
}
