/*
 * Draws a small line chart of SimpleTimelineChartData, with a gradient-filled area under the line,
 * styled by ChartStyle. updateData compares the new input with the last one it applied and does
 * work only on a change: it stores the inputs, empties the point cache and schedules at most one
 * redraw per animation frame. onDraw reuses cachedPoints or rebuilds them through computePoints,
 * which maps each downsampled point into the area left inside the padding. drawFill and then
 * drawLine render that same point list. The vertical gradient depends on height and padding, so
 * onSizeChanged and style changes rebuild it.
 */
package com.melretra.qeubee.ui.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.chart3.SimpleTimelineChartData
import app.chart3.SimpleTimelineChartPoint
import chart.term.downsample
import app.chart2.ChartStyle

/**
 * 时间轴迷你折线图 View。
 * x 轴基于交易时间（无时间时按点序号均分），y 轴基于数值范围。
 */
class SimpleTimelineChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * dataId, dataCount, dataVersion and configHash hold what updateData last applied, and
     * updateData compares new input against them.
     */
    private var dataId = 0L
    private var dataCount = 0
    private var dataVersion = 0L
    private var configHash = 0
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Is true from the moment a redraw is posted until it runs, so repeated updates within one
     * frame post only one callback.
     */
    private var invalidatePending = false
    /**
     * This range is copied from the data rather than computed from the points, so points outside
     * it map above or below the padded area.
     */
    private var minValue = 0f
    private var maxValue = 0f
    /**
     * Stays null until updateGradient sees a positive height; while it is null drawFill draws
     * nothing.
     */
    private var gradient: LinearGradient? = null
    private var config: ChartStyle = ChartStyle()
    private var data: SimpleTimelineChartData = SimpleTimelineChartData()

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2.5f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val linePath = Path()
    private val fillPath = Path()
    /**
     * An empty list means the points must be rebuilt; every data, style or size change clears it.
     */
    private val cachedPoints = ArrayList<PointF>(512)

    /**
     * Reuses the points built since the last data, style or size change. An empty cache triggers a
     * recompute.
     */
    private fun getDrawPoints(): List<PointF> {
        if (cachedPoints.isNotEmpty()) return cachedPoints
        return computePoints()
    }

    /**
     * Appends to cachedPoints without clearing it, so it expects an empty cache, as getDrawPoints
     * ensures. It returns the empty cache when there are no points or no drawable area, and onDraw
     * then draws nothing.
     */
    fun computePoints(): List<PointF> {
        val points = data.points
        if (points.isEmpty()) return cachedPoints
        val pad = config.padding
        val w = width.toFloat() - 2 * pad
        val h = height.toFloat() - 2 * pad
        // Padding of at least half the width or height leaves no room to plot.
        if (w <= 0 || h <= 0) return cachedPoints

        val valueRange = maxValue - minValue
        val totalTradingSeconds = data.totalTradingSeconds
        val hasTicks = totalTradingSeconds > 0L
        val fallbackSize = points.size

        // The plot width in whole pixels, at least 1, is the size argument given to downsample.
        val step = w.toInt().coerceAtLeast(1)
        val sampled = downsample(points, step) { point -> pointValue(point) }

        cachedPoints.ensureCapacity(sampled.size)
        for (point in sampled) {
            // A point is placed by time only when the data has a positive totalTradingSeconds and
            // the point has a non-negative timeOffset. For example, offset 3600 of 14400 seconds
            // with w 400 and pad 8 gives 8 + 0.25 * 400 = 108. Offsets past the total are clamped
            // to the right edge.
            val x = if (hasTicks && point.timeOffset >= 0) {
                pad + (point.timeOffset.toFloat() / totalTradingSeconds * w).coerceIn(0f, w)
            } else if (fallbackSize <= 1) {
                pad + w / 2
            } else {
                // Index spacing: with 5 points, index 2, w 400 and pad 8, x = 8 + 2/4 * 400 = 208.
                pad + point.index.coerceIn(0, fallbackSize - 1).toFloat() / (fallbackSize - 1) * w
            }
            // A flat range would divide by zero, so every point goes to mid-height.
            val y = if (valueRange == 0f) {
                pad + 0.5f * h
            } else {
                // Larger values sit higher: with min 10, max 20, value 15, h 100 and pad 8, y = 8
                // + 0.5 * 100 = 58.
                pad + (1 - (point.value - minValue) / valueRange) * h
            }
            cachedPoints += PointF(x, y)
        }
        return cachedPoints
    }

    /**
     * Takes the height as a parameter because onSizeChanged passes the new height. The gradient
     * runs from the top of the padded area to its bottom, and CLAMP extends the end colours beyond
     * it.
     */
    fun updateGradient(height: Int) {
        if (height <= 0) return
        gradient = LinearGradient(
            0f, config.padding, 0f, height - config.padding,
            config.fillStartColor, config.fillEndColor, Shader.TileMode.CLAMP
        )
    }

    /**
     * Needs at least two points to form an area.
     */
    fun drawFill(
        canvas: Canvas,
        points: List<PointF>
    ) {
        if (points.size < 2) return
        fillPath.reset()
        fillPath.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            fillPath.lineTo(points[i].x, points[i].y)
        }

        // 从最后一个点向下到底部，再从底部向上到第一个点，形成填充封闭区域
        val last = points.last()
        // height - padding is where the minimum value plots, so the fill reaches down to the
        // lowest point of the range.
        fillPath.lineTo(last.x, height - config.padding)
        fillPath.lineTo(points[0].x, height - config.padding)
        fillPath.close()

        gradient?.let {
            fillPaint.shader = it
            canvas.drawPath(fillPath, fillPaint)
        }
    }

    /**
     * Traces the same points as the fill, using the colour and width taken from the style in
     * updateData.
     */
    fun drawLine(
        canvas: Canvas,
        points: List<PointF>
    ) {
        if (points.size < 2) return
        linePath.reset()
        linePath.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            linePath.lineTo(points[i].x, points[i].y)
        }
        canvas.drawPath(linePath, linePaint)
    }

    fun scheduleInvalidate() {
        if (invalidatePending) return
        invalidatePending = true
        // The flag is reset in invalidateIfAttached whether or not the view is still attached, so
        // later updates can schedule again.
        postOnAnimation { invalidateIfAttached(this@SimpleTimelineChartView) }
    }

    fun updateData(
        newData: SimpleTimelineChartData,
        newConfig: ChartStyle,
    ) {
        // Styles are compared only by hash code, so two styles with equal hashes count as
        // unchanged.
        val newConfigHash = newConfig.hashCode()
        // Data counts as changed only when its fingerprint, point count or totalTradingSeconds
        // differs; other changes that keep all three leave the chart as it was.
        val dataChanged = dataId != newData.fingerprint ||
            dataCount != newData.points.size ||
            dataVersion != newData.totalTradingSeconds
        val configChanged = configHash != newConfigHash
        if (!dataChanged && !configChanged) return

        data = newData
        config = newConfig

        // A data change drops the cached points and refreshes the value range; a style change
        // drops the cached points too, since they depend on the padding.
        if (dataChanged) {
            cachedPoints.clear()
            minValue = newData.minValue
            maxValue = newData.maxValue
        }
        if (configChanged) {
            cachedPoints.clear()
            linePaint.color = newConfig.lineColor
            linePaint.strokeWidth = newConfig.lineWidth
            // Before the first layout the height is 0; onSizeChanged then builds the gradient.
            if (height > 0) {
                updateGradient(height)
            }
        }

        // These are recorded only after the new state is applied, so an unchanged call next time
        // returns early.
        dataId = newData.fingerprint
        dataCount = newData.points.size
        dataVersion = newData.totalTradingSeconds
        configHash = newConfigHash
        scheduleInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no size or no data nothing is drawn, and the point cache is left as it is.
        if (width == 0 || height == 0 || data.points.isEmpty()) return
        val points = getDrawPoints()
        if (points.isEmpty()) return
        drawFill(canvas, points)
        drawLine(canvas, points)
    }

    override fun onSizeChanged(
        width: Int, height: Int, oldw: Int, oldh: Int
    ) {
        super.onSizeChanged(width, height, oldw, oldh)
        // A resize to the same size keeps the gradient and the cached points.
        if (width == viewWidth && height == viewHeight) return
        viewWidth = width
        viewHeight = height
        updateGradient(height)
        // Positions depend on width and height, so the next onDraw rebuilds them.
        cachedPoints.clear()
    }

    companion object {
        /**
         * Supplies the value to downsample.
         */
        private fun pointValue(point: SimpleTimelineChartPoint): Float = point.value

        /**
         * A detached view only has its pending flag reset, so no invalidate reaches a view that is
         * off screen.
         */
        private fun invalidateIfAttached(view: SimpleTimelineChartView) {
            if (view.isAttachedToWindow) {
                view.invalidatePending = false
                view.invalidate()
            } else {
                view.invalidatePending = false
            }
        }
    }
}
