package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import c9.Utils

import com.github.mikephil.charting.charts.BarChart
import com.melretra.qeubee.websocket.consumer.data.resp.CnexBean

import app.chart.ThresholdAxisRenderer

import r8.LimitLine
import r8.XAxis
import r8.YAxis

import rc.DateFormatter2

import s8.BarData
import s8.BarDataSet
import s8.BarEntry

import t8.ValueFormatter

class CNEXBarChart(context: Context, attrs: AttributeSet?) :
    BarChart(context, attrs) {
    private val timeLabels = listOf("08:45", "10:15", "14:30", "16:00")
    private var cnexData: List<CnexBean?>? = null

    init {
        initChart()
    }

    private fun initChart() {
        // The chart is display-only: touch, drag, zoom and highlight are all off.
        setTouchEnabled(false)
        setDragEnabled(false)
        setScaleEnabled(false)
        setPinchZoom(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
        marker = null
        b0(
            Utils.e(30f),
            Utils.e(10f),
            Utils.e(10f),
            Utils.e(50f)
        )
        description.g(false)

        legend.apply {
            k(5f)
            T(Utils.e(6f))
            h(Color.parseColor("#FFFFECC8"))
        }

        xAxis.apply {
            f0(XAxis.XAxisPosition.BOTTOM)
            S(1f)
            N(true)
            P(false)
            h(Color.parseColor("#97BCB8"))
            i(10f)
        }

        axisRight.g(false)

        axisLeft.apply {
            M(0f)
            L(100f)
            W(3)
            S(50f)
            P(false)
            O(false)
            q0(false)
            h(0)
            i(Utils.e(12f))
            J()
        }
        val limitLine = LimitLine(50f, "")
        limitLine.l(10f, 5f, 0f)
        limitLine.t(Color.parseColor("#FFFFECC8"))
        axisLeft.l(limitLine)
        setRendererLeftYAxis(ThresholdAxisRenderer(viewPortHandler, axisLeft, e(YAxis.AxisDependency.LEFT)))

        y(
            0f,
            0f,
            0f,
            Utils.e(10f)
        )

        setNoDataText("暂无数据")
        setNoDataTextColor(Color.parseColor("#97BCB8"))
        invalidate()
    }

    private class IntegerValueFormatter : ValueFormatter() {
        /**
         * Truncates toward zero, so 67.8 shows as "67".
         */
        override fun d(value: Float): String {
            return value.toInt().toString()
        }
    }

    private fun createDataSet(entries: List<BarEntry>, label: String, color: String): BarDataSet {
        return BarDataSet(entries, label).apply {
            q0(Color.parseColor(color))
            u0(Color.parseColor("#FFECC8"))
            v0(10f)
            l0(IntegerValueFormatter())
            r0(true)
        }
    }

    fun updateData(
        cnexData: List<CnexBean?>,
        colors: List<String> = listOf("#f76920", "#009aff", "#00b563", "#8c5aa5")
    ) {
        // Data is applied only while the chart is visible and the list size differs from the last
        // applied list, so a same-size list with new values returns early. A call made while
        // hidden is not stored, so the next visible call still applies.
        if(visibility == VISIBLE&&(this.cnexData==null|| this.cnexData!!.size!=cnexData.size)){
            this.cnexData=cnexData
        }else{
            return
        }
        val allAllEntries = mutableListOf<BarEntry>()
        val lbEntries = mutableListOf<BarEntry>()
        val smbEntries = mutableListOf<BarEntry>()
        val nbEntries = mutableListOf<BarEntry>()
        val times = mutableListOf<String>()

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

        // The fallback colors apply only when fewer than four colors are passed.
        val allAllSet = createDataSet(allAllEntries, "全市场", colors.getOrNull(0) ?: "#ff5b1f")
        val lbSet = createDataSet(lbEntries, "大型银行", colors.getOrNull(1) ?: "#17BC7B")
        val smbSet = createDataSet(smbEntries, "中小银行", colors.getOrNull(2) ?: "#1B62FA")
        val nbSet = createDataSet(nbEntries, "非银机构", colors.getOrNull(3) ?: "#9D0EFA")

        val dataSets = listOf(allAllSet, lbSet, smbSet, nbSet)
        val data = BarData(dataSets)

        data.y(0.15f)
        setData(data)

        xAxis.M(0f)
        xAxis.L(0f + data.w(0.3f, 0.02f) * timeLabels.size)
        d0(0f, 0.3f, 0.02f)
        xAxis.a0(object : ValueFormatter() {
            override fun d(value: Float): String {
                // Axis labels come from the fixed timeLabels by index, and positions beyond them
                // show blank.
                return timeLabels.getOrNull(value.toInt()) ?: ""
            }
        })

        invalidate()
    }
}
