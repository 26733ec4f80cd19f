package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import c9.f_2
import app.chart.DivergenceMarkerView
import com.github.mikephil.charting.charts.LineChart
import com.melretra.qeubee.mobile.home.bean.HomeCNEXDivergencePoint
import r8.e_2
import r8.i_2
import app.resources.ColorIds
import s8.m_2
import s8.n_2
import s8.o_2
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * Line chart of divergence series. The left axis is always symmetric around zero and is rebuilt on
 * each setData call that is not skipped.
 */
class CNEXLineChart(context: Context, attrs: AttributeSet?) : LineChart(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private val clearHighlightTask = Runnable { p(null) }
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var isHorizontalDrag = false
    private var points: List<HomeCNEXDivergencePoint>? = null

    init {
        initChart()
    }

    private fun initChart() {
        description.g(false)
        setDragEnabled(false)
        setTouchEnabled(true)
        setScaleEnabled(false)
        setPinchZoom(false)
        setHighlightPerDragEnabled(true)
        setHighlightPerTapEnabled(false)
        b0(f_2.e(20f), f_2.e(10f), f_2.e(20f), f_2.e(50f))

        xAxis.apply {
            f0(i_2.a_2.BOTTOM)
            M(0f)
            // 481 matches the last position labelled by TimeLabelFormatter ("18:00").
            L(481f)
            X(5, true)
            S(1f)
            T(true)

            P(false)
            O(false)
            h(Color.parseColor("#97BCB8"))
            a0(TimeLabelFormatter())
        }
        axisRight.g(false)
        axisLeft.apply {
            h(Color.parseColor("#97BCB8"))
            U(Color.parseColor("#22FFFFFF"))
            W(9)

            P(false)
            O(false)
        }
        legend.apply {
            L(e_2.c_2.LINE)
            k(5f)
            T(f_2.e(6f))
            h(Color.parseColor("#FFFFECC8"))
        }
        setNoDataText("暂无数据")
        setNoDataTextColor(Color.parseColor("#97BCB8"))
    }

    // 将步长向上取整为 2、5 或 10 乘以 10 的幂
    fun niceAxisStep(rawStep: Float): Float {
        // Zero or negative input returns 10, because log10 would give -Infinity or NaN. Otherwise
        // this rounds up, e.g. 0.37 -> 0.5, 1234 -> 2000, and an exact 100 -> 200.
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
        val highlight = m(x, height / 2f)
        if (highlight != null) {
            q(highlight, true)
        }
    }

    /**
     * A horizontal drag keeps the gesture; a mostly vertical one is released to the parent so it
     * can scroll.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                isHorizontalDrag = false
                // Cancels the timer left by the previous gesture so it cannot fire during this
                // touch.
                handler.removeCallbacks(clearHighlightTask)
                highlightAt(event.x)
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Measured from the down point, not the last move; equal distances count as
                // vertical.
                isHorizontalDrag = abs(event.x - touchDownX) > abs(event.y - touchDownY)
                parent?.requestDisallowInterceptTouchEvent(isHorizontalDrag)
                if (isHorizontalDrag) {
                    highlightAt(event.x)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // The posted task runs 2000 ms after the finger lifts unless a new ACTION_DOWN
                // cancels it first.
                handler.postDelayed(clearHighlightTask, 2000)
            }
        }
        // The event is still passed on to the base chart in every case.
        return super.onTouchEvent(event)
    }


    fun setData(points: List<HomeCNEXDivergencePoint>) {
        // Empty input or a hidden view leaves the previous data untouched.
        if (points.isEmpty() || visibility != View.VISIBLE) return
        // Skips rebuilding when the size matches and the last point compares equal with ==.
        // Changes earlier in the list are then ignored.
        if (this.points?.size == points.size && this.points?.last() == points.last()) return
        this.points = points
        // Largest magnitude over every detail of every point; 0 when there are no details.
        val maxAbsValue = points.flatMap { it.details }
            .maxOfOrNull { abs(it.value.toFloat()).toFloat() } ?: 0f
        val targetGridCount = 6
        val halfGridCount = targetGridCount / 2f

        // E.g. max 1234: raw step 411.3 -> 500, bound 1500, so ticks run -1500..1500 every 500.
        // With all zeros the bound is 20 * 3 = 60.
        val finalStep = if (maxAbsValue == 0f) {
            niceAxisStep(10f) * halfGridCount
        } else {
            // 基于真实数值计算刻度间隔
            val rawStep = maxAbsValue / halfGridCount
            niceAxisStep(rawStep) * halfGridCount
        }

        axisLeft.apply {
            L(finalStep) // 上限 = 计算的完美值
            M(-finalStep) // 下限 = 上限的负数
            X(targetGridCount + 1, true) // 固定 7 个刻度
        }
        // The first point decides how many series exist. Later points missing a detail index plot
        // 0; extra details are ignored.
        val detailCount = points.firstOrNull()?.details?.size ?: 0
        val lineDataSets = mutableListOf<o_2>()
        for (detailIndex in 0 until detailCount) {
            val lineEntries = points.map { point ->
                val detail = point.details.getOrNull(detailIndex)
                // x is timeIndex, and the whole point is attached to each entry.
                m_2(
                    point.timeIndex.toFloat(),
                    detail?.value?.toFloat() ?: 0f,
                    point
                )
            }

            val firstPoint = points.first()
            // Name and color come from the first point only. parseColor throws on an invalid color
            // string.
            val detail = firstPoint.details[detailIndex]

            val dataSet = o_2(lineEntries, detail.name).apply {
                q0(Color.parseColor(detail.color))
                S0(false)
                r0(false)
                M0(1.2f)
                U0(o_2.a_2.CUBIC_BEZIER)
                D0(resources.getColor(ColorIds.lineAccent, null))
                G0(false)
                U0(o_2.a_2.LINEAR)
            }
            lineDataSets.add(dataSet)
        }
        val lineData = n_2(lineDataSets.toList())
        setData(lineData)

        setMarker(DivergenceMarkerView(context, points))

        invalidate()
    }
}
