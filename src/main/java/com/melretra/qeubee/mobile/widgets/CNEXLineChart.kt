/*
 * Draws one or more divergence lines against minute positions on a fixed 0–481 x axis, with a y
 * axis kept symmetric around zero. initChart sets styling once at construction. setData builds one
 * dataset per detail slot, sizes the left axis through niceAxisStep and installs a
 * DivergenceMarkerView over the same point list. Panning and zoom are off; instead a press or
 * horizontal drag highlights the entry under the finger, vertical movement is handed back to the
 * parent, and the highlight clears two seconds after release.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.utils.Utils
import app.chart.DivergenceMarkerView
import com.github.mikephil.charting.charts.LineChart
import com.melretra.qeubee.mobile.home.bean.HomeCNEXDivergencePoint
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import app.resources.ColorIds
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

class CNEXLineChart(context: Context, attrs: AttributeSet?) : LineChart(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted on release and cancelled on the next press, so an older timer cannot wipe a fresh
     * highlight.
     */
    private val clearHighlightTask = Runnable { highlightValues(null) }
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var isHorizontalDrag = false
    /**
     * Last list drawn by setData, kept only for its duplicate check.
     */
    private var points: List<HomeCNEXDivergencePoint>? = null

    init {
        initChart()
    }

    private fun initChart() {
        description.setEnabled(false)
        setDragEnabled(false)
        setTouchEnabled(true)
        setScaleEnabled(false)
        setPinchZoom(false)
        setHighlightPerDragEnabled(true)
        setHighlightPerTapEnabled(false)
        setViewPortOffsets(Utils.convertDpToPixel(20f), Utils.convertDpToPixel(10f), Utils.convertDpToPixel(20f), Utils.convertDpToPixel(50f))

        xAxis.apply {
            setPosition(XAxis.XAxisPosition.BOTTOM)
            setAxisMinimum(0f)
            setAxisMaximum(481f)
            setLabelCount(5, true)
            setGranularity(1f)
            setGranularityEnabled(true)

            setDrawGridLines(false)
            setDrawAxisLine(false)
            setTextColor(Color.parseColor("#97BCB8"))
            setValueFormatter(TimeLabelFormatter())
        }
        axisRight.setEnabled(false)
        axisLeft.apply {
            setTextColor(Color.parseColor("#97BCB8"))
            setGridColor(Color.parseColor("#22FFFFFF"))
            setLabelCount(9)

            setDrawGridLines(false)
            setDrawAxisLine(false)
        }
        legend.apply {
            setForm(Legend.LegendForm.LINE)
            setYOffset(5f)
            setXEntrySpace(Utils.convertDpToPixel(6f))
            setTextColor(Color.parseColor("#FFFFECC8"))
        }
        setNoDataText("暂无数据")
        setNoDataTextColor(Color.parseColor("#97BCB8"))
    }

    // 将步长向上取整为 2、5 或 10 乘以 10 的幂
    fun niceAxisStep(rawStep: Float): Float {
        if (rawStep <= 0f) return 10f
        val power10 = 10f.pow(floor(log10(rawStep)).toInt())
        val normalized = rawStep / power10
        val niceNormalized = when {
            normalized <= 2f -> 2f
            normalized <= 5f -> 5f
            else -> 10f
        }
        return niceNormalized * power10
    }

    private fun highlightAt(x: Float) {
        // Only x matters here, so the y coordinate is fixed at half the view height to hit the
        // plotted area.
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
                // Re-evaluated on every move from the total displacement since the press, so a
                // gesture can switch between horizontal and vertical while the finger is down.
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
        // The event is still passed to the base chart, which handles highlight-per-drag.
        return super.onTouchEvent(event)
    }


    fun setData(points: List<HomeCNEXDivergencePoint>) {
        // On empty input or when the view is not visible, this returns without clearing, so the
        // previously drawn data stays.
        if (points.isEmpty() || visibility != View.VISIBLE) return
        // A list with the same size and an equal last element (compared with ==) counts as
        // unchanged and is not redrawn.
        if (this.points?.size == points.size && this.points?.last() == points.last()) return
        this.points = points
        val maxAbsValue = points.flatMap { it.details }
            .maxOfOrNull { abs(it.value.toFloat()) } ?: 0f
        val targetGridCount = 6
        val halfGridCount = targetGridCount / 2f

        // The axis bound is three nice steps. For a max of 1000, the raw step is 333.3, which
        // snaps to 500, giving ±1500 with labels every 500. With all values zero, niceAxisStep(10)
        // returns 20, giving ±60.
        val finalStep = if (maxAbsValue == 0f) {
            niceAxisStep(10f) * halfGridCount
        } else {
            // 基于真实数值计算刻度间隔
            val rawStep = maxAbsValue / halfGridCount
            niceAxisStep(rawStep) * halfGridCount
        }

        axisLeft.apply {
            setAxisMaximum(finalStep) // 上限 = 计算的完美值
            setAxisMinimum(-finalStep) // 下限 = 上限的负数
            setLabelCount(targetGridCount + 1, true) // 固定 7 个刻度
        }
        // The number of lines is taken from the first point's details. Later points that lack a
        // slot plot 0 at their time index.
        val detailCount = points.firstOrNull()?.details?.size ?: 0
        val lineDataSets = mutableListOf<LineDataSet>()
        for (detailIndex in 0 until detailCount) {
            val lineEntries = points.map { point ->
                val detail = point.details.getOrNull(detailIndex)
                // Each entry carries its whole point as data.
                Entry(
                    point.timeIndex.toFloat(),
                    detail?.value?.toFloat() ?: 0f,
                    point
                )
            }

            val firstPoint = points.first()
            // The line's name and color come from the first point's detail at this index.
            val detail = firstPoint.details[detailIndex]

            val dataSet = LineDataSet(lineEntries, detail.name).apply {
                setColor(Color.parseColor(detail.color))
                setDrawCircles(false)
                setDrawValues(false)
                setLineWidth(1.2f)
                setMode(LineDataSet.Mode.CUBIC_BEZIER)
                setHighLightColor(resources.getColor(ColorIds.lineAccent, null))
                setDrawHorizontalHighlightIndicator(false)
                setMode(LineDataSet.Mode.LINEAR)
            }
            lineDataSets.add(dataSet)
        }
        val lineData = LineData(lineDataSets.toList())
        setData(lineData)

        setMarker(DivergenceMarkerView(context, points))

        invalidate()
    }
}
