/*
 * Plots release values as upward bars and return values as downward bars for each column, overlaid
 * with a net-investment line. The chart is drawn by CentralBankChartRenderer. initChart configures
 * the chart once. setCentralBankData sizes the symmetric left axis from the bean's maxima via
 * roundUpToThousand, builds the bar and line data, and installs a ReleaseSummaryMarkerView. Touch
 * works as in the line chart: a press or horizontal drag highlights under the finger, vertical
 * drags go to the parent, and the highlight clears 2000 ms after lift.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.utils.Utils
import app.chart.ReleaseSummaryMarkerView
import com.github.mikephil.charting.charts.CombinedChart
import com.melretra.qeubee.mobile.home.bean.CentralBankCapitalOperation
import app.log.Logger
import com.github.mikephil.charting.components.XAxis
import render.CentralBankChartRenderer
import app.resources.ColorIds
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import app.util.CommonUtils
import kotlin.math.abs
import kotlin.math.ceil

class CentralBankDynamicChart(context: Context, attrs: AttributeSet?) : CombinedChart(context, attrs) {

    private var touchDownX = 0f
    private var touchDownY = 0f
    private var isHorizontalDrag = false
    private val handler = Handler(Looper.getMainLooper())
    private val clearHighlightTask = Runnable { highlightValues(null) }


    init {
        initChart()
    }

    private fun initChart() {
        setNoDataText("暂无数据")
        setNoDataTextColor(Color.parseColor("#97BCB8"))

        description.setEnabled(false)

        legend.setEnabled(false)

        setDragEnabled(false)
        setTouchEnabled(true)
        setScaleEnabled(false)
        setPinchZoom(false)

        setHighlightPerDragEnabled(true)
        setHighlightPerTapEnabled(false)

        setViewPortOffsets(Utils.convertDpToPixel(35f), Utils.convertDpToPixel(5f), 0f, Utils.convertDpToPixel(5f))

        xAxis.apply {
            setEnabled(false)

            setDrawGridLines(false)
            setDrawAxisLine(true)
            setDrawLabels(true)
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setTextColor(resources.getColor(ColorIds.chartText, null))
            setTextSize(9f)
        }

        axisLeft.apply {
            setEnabled(true)

            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawZeroLine(true)
            setTextColor(resources.getColor(ColorIds.chartText, null))
            setTextSize(8f)
            setDrawZeroLine(true)
            setZeroLineColor(resources.getColor(ColorIds.axisAccent, null))
            setLabelCount(9, true)
            // The return bars are drawn below zero, so labels show magnitudes and both halves of
            // the axis read as positive amounts.
            setValueFormatter(AbsLabelFormatter())
        }

        axisRight.apply {
            setEnabled(false)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
        }

        setRenderer(CentralBankChartRenderer(this, animator, viewPortHandler))
    }

    // 向上取整到 1000 的倍数
    fun roundUpToThousand(number: Double?): Int {
        if (number == null) return 0
        val intPart = ceil(number).toInt()
        val thousand = 1000
        val rounded = ((intPart + thousand - 1) / thousand) * thousand
        return rounded
    }

    fun highlightAt(x: Float) {
        // The y coordinate is fixed at mid-height so the lookup depends on x only.
        val highlight = getHighlightByTouchPoint(x, height / 2f)
        if (highlight != null) {
            highlightValue(highlight, true)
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
                // Direction is judged from the total movement since the press and re-checked on
                // each move.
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
        // Empty or missing columns clear the chart so that stale bars are not left on screen.
        val dataList = bean?.releaseAndReturnValueColumnDtoList
        Logger.logWtf("bank=======${dataList?.size}")
        if (dataList.isNullOrEmpty()) {
            clear()
            invalidate()
            return
        }
        val releaseMax = bean?.maxReleaseValue
        val returnMax = bean?.maxReturnValue
        // When either maximum is missing, the step is 0, which collapses the axis to zero at both
        // ends.
        val finalStep = roundUpToThousand(
            if (releaseMax == null || returnMax == null) 0.0 else maxOf(
                releaseMax, returnMax
            )
        ).toFloat()

        axisLeft.apply {
            setAxisMaximum(finalStep) // 上限 = 计算的完美值
            setAxisMinimum(-finalStep) // 下限 = 上限的负数
        }

        val releaseEntries = mutableListOf<BarEntry>()
        val returnEntries = mutableListOf<BarEntry>()
        val netInvestmentEntries = mutableListOf<Entry>()

        // Columns are placed at x = index, and null columns or values become 0 through
        // toFloatOrZero.
        dataList.forEachIndexed { index, column ->
            val release = CommonUtils.toFloatOrZero(column?.releaseValue)
            val returnValue = CommonUtils.toFloatOrZero(column?.returnValue)
            val netInvestment = CommonUtils.toFloatOrZero(column?.netInvestment)
            val xValue = index.toFloat()

            releaseEntries.add(BarEntry(xValue, release))

            // The return value is negated so its bar hangs below the zero line.
            returnEntries.add(BarEntry(xValue, -returnValue))

            netInvestmentEntries.add(
                Entry(
                    xValue,
                    netInvestment,
                    column
                )
            )
        }

        val releaseDataSet = BarDataSet(releaseEntries, "").apply {
            setDrawValues(false)
            setHighlightEnabled(false)
            setColor(resources.getColor(ColorIds.releaseBar, null))
        }

        val returnDataSet = BarDataSet(returnEntries, "").apply {
            setDrawValues(false)
            setHighlightEnabled(false)
            setColor(resources.getColor(ColorIds.returnBar, null))
        }

        val barData = BarData(releaseDataSet, returnDataSet).apply {
            setBarWidth(0.4f)
        }

        val lineDataSet = LineDataSet(netInvestmentEntries, "").apply {
            setDrawCircles(false)
            setHighLightColor(resources.getColor(ColorIds.lineAccent, null))
            setColor(resources.getColor(ColorIds.netInvestmentLine, null))
            // All highlight indicators are disabled first, then only the vertical one is turned
            // back on. Reversing the order would leave the vertical one off.
            setDrawHighlightIndicators(false)
            setDrawVerticalHighlightIndicator(true)
            setValueTextColor(resources.getColor(ColorIds.chartText, null))
            setValueTextSize(10f)
            setValueTypeface(Typeface.DEFAULT_BOLD)
            setValueFormatter(IntegerLabelFormatter())
        }

        val lineData = LineData(lineDataSet)
        val combinedData = CombinedData().apply {
            setData(barData)
            setData(lineData)
        }

        setData(combinedData)

        // Half a unit of padding on each side keeps the 0.4-wide bars at the first and last index
        // inside the axis range.
        xAxis.setAxisMaximum(dataList.size - 0.5f)
        xAxis.setAxisMinimum(-0.5f)

        setMarker(ReleaseSummaryMarkerView(context).apply {
            // The marker is bound to this chart instance.
            this.setChartView(this@CentralBankDynamicChart)
        })

        invalidate()
    }


}
