package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import c9.f_2
import app.chart.ReleaseSummaryMarkerView
import com.github.mikephil.charting.charts.CombinedChart
import com.melretra.qeubee.mobile.home.bean.CentralBankCapitalOperation
import app.log.Logger
import r8.i_2
import render.CentralBankChartRenderer
import app.resources.ColorIds
import s8.a_2
import s8.b_2
import s8.c_2
import s8.k_2
import s8.m_2
import s8.n_2
import s8.o_2
import app.util.CommonUtils
import kotlin.math.abs
import kotlin.math.floor

/**
 * Release bars sit above zero and return bars below, with a net-investment line on top. Each x is
 * a list index.
 */
class CentralBankDynamicChart(context: Context, attrs: AttributeSet?) : CombinedChart(context, attrs) {

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var isHorizontalDrag = false
    private val handler = Handler(Looper.getMainLooper())
    private val clearHighlightTask = Runnable { p(null) }


    init {
        initChart()
    }

    private fun initChart() {
        setNoDataText("暂无数据")
        setNoDataTextColor(Color.parseColor("#97BCB8"))

        description.g(false)

        legend.g(false)

        setDragEnabled(false)
        setTouchEnabled(true)
        setScaleEnabled(false)
        setPinchZoom(false)

        setHighlightPerDragEnabled(true)
        setHighlightPerTapEnabled(false)

        b0(f_2.e(35f), f_2.e(5f), 0f, f_2.e(5f))

        xAxis.apply {
            g(false)

            P(false)
            O(true)
            Q(true)
            f0(i_2.a_2.BOTTOM)
            h(resources.getColor(ColorIds.chartText, null))
            i(9f)
        }

        axisLeft.apply {
            g(true)

            P(false)
            O(false)
            Q(true)
            q0(true)
            h(resources.getColor(ColorIds.chartText, null))
            i(8f)
            q0(true)
            v0(resources.getColor(ColorIds.axisAccent, null))
            X(9, true)
            a0(AbsLabelFormatter())
        }

        axisRight.apply {
            g(false)
            P(false)
            O(false)
            Q(false)
        }

        setRenderer(CentralBankChartRenderer(this, animator, viewPortHandler))
    }

    // 向上取整到 1000 的倍数
    fun roundUpToThousand(number: Double?): Int {
        if (number == null) return 0
        val intPart = floor(number).toInt()
        val thousand = 1000
        val rounded = ((intPart + thousand - 1) / thousand) * thousand
        return rounded
    }

    fun highlightAt(x: Float) {
        val highlight = m(x, height / 2f)
        if (highlight != null) {
            q(highlight, true)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                isHorizontalDrag = false
                handler.removeCallbacks(clearHighlightTask)
                highlightAt(event.x)
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                isHorizontalDrag = abs(event.x - touchDownX) > abs(event.y - touchDownY)
                parent?.requestDisallowInterceptTouchEvent(isHorizontalDrag)
                if (isHorizontalDrag) {
                    highlightAt(event.x)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                handler.postDelayed(clearHighlightTask, 2000)
            }
        }
        return super.onTouchEvent(event)
    }


    fun setCentralBankData(bean: CentralBankCapitalOperation?) {
        val dataList = bean?.releaseAndReturnValueColumnDtoList
        Logger.logWtf("bank=======${dataList?.size}")
        // A null or empty list returns before any data is built.
        if (dataList.isNullOrEmpty()) {
            h()
            invalidate()
            return
        }
        val releaseMax = bean?.maxReleaseValue
        val returnMax = bean?.maxReturnValue
        // If either maximum is missing the bound is 0. E.g. maxima 12345.6 and 8000 give ±13000,
        // so both bar directions share one scale.
        val finalStep = roundUpToThousand(
            if (releaseMax == null || returnMax == null) 0.0 else maxOf(
                releaseMax, returnMax
            )
        ).toFloat()

        axisLeft.apply {
            L(finalStep) // 上限 = 计算的完美值
            M(-finalStep) // 下限 = 上限的负数
        }

        val releaseEntries = mutableListOf<c_2>()
        val returnEntries = mutableListOf<c_2>()
        val netInvestmentEntries = mutableListOf<m_2>()

        dataList.forEachIndexed { index, column ->
            val release = CommonUtils.toFloatOrZero(column?.releaseValue)
            val returnValue = CommonUtils.toFloatOrZero(column?.returnValue)
            val netInvestment = CommonUtils.toFloatOrZero(column?.netInvestment)
            // x is the position in the list, not a date value.
            val xValue = index.toFloat()

            releaseEntries.add(c_2(xValue, release))

            // Negated so return bars grow downward; AbsLabelFormatter shows the negative ticks as
            // magnitudes.
            returnEntries.add(c_2(xValue, -returnValue))

            netInvestmentEntries.add(
                m_2(
                    xValue,
                    netInvestment,
                    column
                )
            )
        }

        val releaseDataSet = b_2(releaseEntries, "").apply {
            r0(false)
            t0(false)
            q0(resources.getColor(ColorIds.releaseBar, null))
        }

        val returnDataSet = b_2(returnEntries, "").apply {
            r0(false)
            t0(false)
            q0(resources.getColor(ColorIds.returnBar, null))
        }

        val barData = a_2(releaseDataSet, returnDataSet).apply {
            y(0.4f)
        }

        val lineDataSet = o_2(netInvestmentEntries, "").apply {
            S0(false)
            D0(resources.getColor(ColorIds.lineAccent, null))
            q0(resources.getColor(ColorIds.netInvestmentLine, null))
            F0(false)
            H0(true)
            u0(resources.getColor(ColorIds.chartText, null))
            v0(10f)
            w0(Typeface.DEFAULT_BOLD)
            l0(IntegerLabelFormatter())
        }

        val lineData = n_2(lineDataSet)
        val combinedData = k_2().apply {
            D(barData)
            E(lineData)
        }

        setData(combinedData)

        // Half a slot of margin on each side centres the first and last bars, e.g. 5 items ->
        // -0.5..4.5.
        xAxis.L(dataList.size - 0.5f)
        xAxis.M(-0.5f)

        setMarker(ReleaseSummaryMarkerView(context).apply {
            this.setChartView(this@CentralBankDynamicChart)
        })

        invalidate()
    }


}
