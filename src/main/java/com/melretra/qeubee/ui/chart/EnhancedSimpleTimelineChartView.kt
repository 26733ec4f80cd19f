/*
 * Draws an intraday line chart in two halves. Points from preData are laid across the left half of
 * the width, and points from realtimeData run from the middle rightwards. The whole line is drawn
 * twice, clipped so the left half uses the comparison style and the right half the main series
 * style. The outer FrameLayout stacks an inner plot view under an inflated tooltip layout, and
 * setChartData forwards into the plot view's updateData. updateData dirty-checks its inputs,
 * recomputes the value range and posts at most one pending redraw. Pixel points are built lazily
 * in onDraw and cached until an input or the size changes; touches then select the nearest cached
 * point, and the next draw shows the crosshair, marker and tooltip.
 */
package com.melretra.qeubee.ui.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.chart.axis.YAxisLabelPosition
import app.chart2.TimelineChartConfig
import app.chart3.ChartData
import app.chart3.ChartDataPoint
import app.keyboard.ResourceUtils
import app.keyboard.setGone
import app.keyboard.setVisible
import format.NumberFormatter
import app.ui.ChartDimenIds
import chart.term.downsample
import com.melretra.qeubee.ui.databinding.LayoutChartTooltipBinding
import kotlin.math.abs
import kotlin.math.max

/**
 * 增强版分时图
 */
class EnhancedSimpleTimelineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val plotView = ChartPlotView(context)
    /**
     * Tooltip views are written from the plot view's onDraw and shown or hidden from its touch
     * handling.
     */
    private val tooltipBinding: LayoutChartTooltipBinding

    init {
        // The plot view is added before the tooltip, so the tooltip is drawn over it.
        addView(plotView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Inflated without attaching so it can be added explicitly as the second child, then
        // hidden until a touch selects a point.
        tooltipBinding = LayoutChartTooltipBinding.inflate(LayoutInflater.from(context), this, false)
        addView(tooltipBinding.root)
        tooltipBinding.root.setGone()
    }

    /**
     * Clears the plot view's data, caches and selection, and hides any visible tooltip.
     */
    fun resetChart() {
        plotView.resetState()
        tooltipBinding.root.setGone()
    }

    /**
     * A null config falls back to a default TimelineChartConfig. preBlankSeconds and
     * effectiveTradingSeconds are passed as 0, so x positions come from totalTradingSeconds and
     * each point's own seconds, or else from even spacing by index.
     */
    fun setChartData(chartData: ChartData, config: TimelineChartConfig?) {
        plotView.updateData(
            preData = chartData.preQuotationData,
            realtimeData = chartData.realtimeQuotationData,
            config = config ?: TimelineChartConfig(),
            spacingRatio = chartData.tradingRatio,
            markValue = chartData.yCenterValue,
            precision = chartData.type,
            preBlankRatio = chartData.preBlankRatio,
            totalTradingSeconds = chartData.totalTradingSeconds,
            preBlankSeconds = 0L,
            effectiveTradingSeconds = 0L
        )
    }

    /**
     * 内部绘图 View
     */
    private inner class ChartPlotView(context: Context) : View(context) {

        // ==================== 数据 ====================
        private var preData: List<ChartDataPoint> = emptyList()
        private var realtimeData: List<ChartDataPoint> = emptyList()
        private var config: TimelineChartConfig = TimelineChartConfig()
        /**
         * Stored after clamping to 0.5..1. The untimed realtime series spans width * (spacingRatio
         * - 0.5), so 1 fills the right half and 0.5 leaves it no width.
         */
        private var spacingRatio: Float = 1f
        /**
         * When set, the vertical range is made symmetric around this value, and the grid and axis
         * labels are drawn.
         */
        private var markValue: Float? = null
        private var precision: Int = 0
        /**
         * Fraction of the left half left empty before index-spaced preData points; touches inside
         * that strip are ignored.
         */
        private var preBlankRatio: Float = 0f
        /**
         * When positive, points with non-negative effectiveTradingSeconds are placed by time
         * instead of by index.
         */
        private var totalTradingSeconds: Long = 0
        /**
         * This and effectiveTradingSeconds are only compared in updateData to detect a change;
         * drawing reads each point's own seconds instead.
         */
        private var preBlankSeconds: Long = 0
        private var effectiveTradingSeconds: Long = 0

        // ==================== 缓存计算结果 ====================
        private var minValue: Float = 0f
        /**
         * minValue and maxValue cover both series together and are recomputed only when a data
         * hash changes.
         */
        private var maxValue: Float = 0f
        private var hasData: Boolean = false
        /**
         * plotTop reserves one text line plus 10px for the top label, plotBottom is the view
         * height, and labelBaseY is the span between them used to place the grid lines.
         */
        private var plotTop: Float = 0f
        private var plotBottom: Float = 0f
        private var labelBaseY: Float = 0f

        // ==================== 预渲染资源 ====================
        private var leftGradient: LinearGradient? = null
        /**
         * Vertical fill gradients for the left and right halves; they stay null until the view has
         * a height, and drawSeries then skips the fill.
         */
        private var rightGradient: LinearGradient? = null
        /**
         * Round caps and joins keep the polyline smooth at each sampled vertex.
         */
        private val leftLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        private val rightLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
        /**
         * Used only to read font metrics in updateMetrics, so its text size must match the label
         * size.
         */
        private val measurePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val leftLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Right-aligned so each percentage label ends at the x passed to drawText.
         */
        private val rightLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.RIGHT
        }
        private val crosshairPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // Dashed crosshair: 10px drawn, then 5px gap.
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        }
        private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        // 绘制路径缓存
        private val leftPath = Path()
        /**
         * Both paths are reset and refilled on every drawSeries call; leftPath holds the stroked
         * line for both halves, not only the left one.
         */
        private val fillPath = Path()

        // ==================== 触摸/高亮 ====================
        private var touchX: Float? = null
        private var highlightActive: Boolean = false
        /**
         * Index into points, or -1 when nothing is selected.
         */
        private var selectedIndex: Int = -1
        /**
         * Cached pixel positions, preData points first and then realtime points. An empty list
         * tells computePoints to rebuild it.
         */
        private val points = ArrayList<PointF>()
        /**
         * Sampled data points, kept parallel to points so a selected index can be mapped back to
         * its data.
         */
        private val preDataPoints = ArrayList<ChartDataPoint>()
        private val realtimePoints = ArrayList<ChartDataPoint>()
        /**
         * Count of points built from preData; indices below it map into preDataPoints and the rest
         * into realtimePoints.
         */
        private var preDataCount: Int = 0

        // ==================== 哈希与脏检查 ====================
        private var preDataHash: Int = 0
        /**
         * Last hashes seen by updateData. List hashCode depends on element content, so a new list
         * with equal elements counts as unchanged.
         */
        private var realtimeDataHash: Int = 0
        private var configHash: Int = 0
        /**
         * Last clamped spacing. Its reset value of 0 can never equal a clamped spacing of at least
         * 0.5, so the next updateData takes the change path.
         */
        private var scaleFactor: Float = 0f
        /**
         * markValue or 0, so a null mark and a mark of 0 compare as equal.
         */
        private var lastMarkRatio: Float = 0f
        /**
         * Set only in onSizeChanged.
         */
        private var lastWidth: Int = 0
        private var lastHeight: Int = 0
        /**
         * True while a frame callback is posted, so repeated updates within a frame post only one.
         */
        private var invalidatePending: Boolean = false

        /**
         * Value selectors handed to downsample; both read yValue.
         */
        private fun preValue(point: ChartDataPoint): Float = point.yValue
        private fun realtimeValue(point: ChartDataPoint): Float = point.yValue

        /**
         * Gradients run from y 0 to the view height with CLAMP. The left one takes the comparison
         * style's colours and the right one the main series colours. A zero height leaves the
         * existing gradients untouched.
         */
        private fun updateGradients(height: Int) {
            if (height <= 0) return
            val comparison = config.effectiveComparisonStyle
            leftGradient = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                comparison.fillStartColor, comparison.fillEndColor, Shader.TileMode.CLAMP
            )
            rightGradient = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                config.mainSeriesStyle.fillStartColor, config.mainSeriesStyle.fillEndColor, Shader.TileMode.CLAMP
            )
        }

        /**
         * Copies colours, widths and text sizes from config. It must run before updateMetrics,
         * because the measured font metrics depend on the text size set here.
         */
        private fun updatePaints() {
            val comparison = config.effectiveComparisonStyle
            leftLinePaint.color = comparison.lineColor
            leftLinePaint.strokeWidth = config.lineWidth
            rightLinePaint.color = config.mainSeriesStyle.lineColor
            rightLinePaint.strokeWidth = config.lineWidth
            gridPaint.color = config.yAxisLineColor
            gridPaint.strokeWidth = 1f
            measurePaint.textSize = config.yAxisTextSize
            leftLabelPaint.textSize = config.yAxisTextSize
            rightLabelPaint.textSize = config.yAxisTextSize
            crosshairPaint.color = config.crosshairColor
            crosshairPaint.strokeWidth = config.crosshairWidth
            markerPaint.color = config.touchPointColor
        }

        /**
         * 清除 postOnAnimation 标志位，已附加到 Window 时重绘
         */
        private fun clearPendingInvalidate() {
            // The flag is cleared even when detached, so the next updateData can post a new
            // callback.
            if (isAttachedToWindow) {
                invalidatePending = false
                invalidate()
            } else {
                invalidatePending = false
            }
        }

        /**
         * For example, ascent -28 and descent 7 give plotTop 45. A height of 400 gives plotBottom
         * 400 and labelBaseY 355.
         */
        private fun updateMetrics() {
            if (height <= 0) return
            val fm = measurePaint.fontMetrics
            plotTop = fm.descent - fm.ascent + 10f
            plotBottom = height.toFloat()
            labelBaseY = plotBottom - plotTop
        }

        /**
         * hasData becomes false, so onDraw draws nothing until new data arrives. config, paints,
         * markValue, spacingRatio, precision and lastWidth/lastHeight keep their values.
         */
        fun resetState() {
            preData = emptyList()
            realtimeData = emptyList()
            points.clear()
            preDataPoints.clear()
            realtimePoints.clear()
            preDataCount = 0
            preDataHash = 0
            realtimeDataHash = 0
            configHash = 0
            scaleFactor = 0f
            preBlankRatio = 0f
            minValue = 0f
            maxValue = 0f
            hasData = false
            lastMarkRatio = 0f
            plotTop = 0f
            plotBottom = 0f
            labelBaseY = 0f
            leftGradient = null
            rightGradient = null
            touchX = null
            highlightActive = false
            selectedIndex = -1
            totalTradingSeconds = 0
            preBlankSeconds = 0
            effectiveTradingSeconds = 0
            invalidate()
        }

        /**
         * Returns without work when every input matches the stored state. Otherwise it stores the
         * inputs, refreshes paints on a config change and clears cached points on any change
         * affecting layout. It recomputes min and max only when the data changed, records the new
         * comparison values and posts one redraw.
         */
        fun updateData(
            preData: List<ChartDataPoint>,
            realtimeData: List<ChartDataPoint>,
            config: TimelineChartConfig,
            spacingRatio: Float,
            markValue: Float?,
            precision: Int,
            preBlankRatio: Float = 0f,
            totalTradingSeconds: Long = 0L,
            preBlankSeconds: Long = 0L,
            effectiveTradingSeconds: Long = 0L
        ) {
            val preBlankChanged = preBlankRatio != this.preBlankRatio
            val tradingSecondsChanged = totalTradingSeconds != this.totalTradingSeconds ||
                    preBlankSeconds != this.preBlankSeconds ||
                    effectiveTradingSeconds != this.effectiveTradingSeconds
            val preHash = preData.hashCode()
            val realtimeHash = realtimeData.hashCode()
            val configHash = config.hashCode()
            // For example, 1.3 becomes 1 and 0.2 becomes 0.5.
            val clampedSpacing = spacingRatio.coerceIn(0.5f, 1f)
            val markRatio = markValue ?: 0f

            // Width and height are compared against the values recorded by onSizeChanged.
            val hasChanged = width != lastWidth ||
                height != lastHeight ||
                clampedSpacing != scaleFactor ||
                markRatio != lastMarkRatio ||
                configHash != this.configHash ||
                preHash != preDataHash ||
                realtimeHash != realtimeDataHash ||
                preBlankChanged ||
                tradingSecondsChanged

            if (hasChanged) {
                // These flags compare against fields overwritten further down, so they must be
                // taken before those assignments.
                val configChanged = configHash != this.configHash
                val dataChanged = preHash != preDataHash || realtimeHash != realtimeDataHash
                val spacingChanged = clampedSpacing != scaleFactor
                val markChanged = markRatio != lastMarkRatio
                val blankChanged = preBlankChanged

                this.preData = preData
                this.realtimeData = realtimeData
                this.config = config
                this.spacingRatio = clampedSpacing
                this.markValue = markValue
                this.precision = precision
                // The blank ratio and the trading seconds are written only when they differ, so
                // unchanged values keep the stored ones.
                if (preBlankChanged) {
                    this.preBlankRatio = preBlankRatio
                }
                if (tradingSecondsChanged) {
                    this.totalTradingSeconds = totalTradingSeconds
                    this.preBlankSeconds = preBlankSeconds
                    this.effectiveTradingSeconds = effectiveTradingSeconds
                }

                // Paints come first because updateMetrics reads the new text size. Gradients and
                // metrics need a laid-out height; before layout, onSizeChanged builds them.
                if (configChanged) {
                    updatePaints()
                    if (height > 0) {
                        updateGradients(height)
                        updateMetrics()
                        points.clear()
                        preDataPoints.clear()
                        realtimePoints.clear()
                    }
                }

                // Any of these changes moves pixel positions, so the caches are emptied and
                // computePoints rebuilds them on the next draw.
                if (dataChanged || spacingChanged || markChanged || blankChanged || tradingSecondsChanged) {
                    points.clear()
                    preDataPoints.clear()
                    realtimePoints.clear()

                    if (dataChanged) {
                        hasData = preData.isNotEmpty() || realtimeData.isNotEmpty()
                        if (hasData) {
                            // Starting at the extremes lets the first value set both bounds;
                            // values 10, 9 and 12 give min 9 and max 12.
                            var minValue = Float.MAX_VALUE
                            var maxValue = -Float.MAX_VALUE
                            preData.forEach { point ->
                                if (point.yValue < minValue) minValue = point.yValue
                                if (point.yValue > maxValue) maxValue = point.yValue
                            }
                            realtimeData.forEach { point ->
                                if (point.yValue < minValue) minValue = point.yValue
                                if (point.yValue > maxValue) maxValue = point.yValue
                            }
                            this.minValue = minValue
                            this.maxValue = maxValue
                        } else {
                            // These assign the properties, because the local min and max exist
                            // only inside the if block.
                            minValue = 0f
                            maxValue = 0f
                        }
                    }
                }

                // Recorded after the flags above so the next call compares against this call's
                // inputs.
                this.preDataHash = preHash
                this.realtimeDataHash = realtimeHash
                this.configHash = configHash
                this.scaleFactor = clampedSpacing
                this.lastMarkRatio = markRatio

                // Only the first update in a frame posts a callback; later ones rely on the same
                // pending redraw.
                if (!invalidatePending) {
                    invalidatePending = true
                    postOnAnimation {
                        clearPendingInvalidate()
                    }
                }
            }
        }

        /**
         * Returns the cache when it already has points, or the empty list when there is no data.
         * Otherwise it maps each sampled value to pixels: x by time or by index, and y linearly so
         * that upper lands at plotTop and lower at plotBottom.
         */
        private fun computePoints(): List<PointF> {
            if (points.isNotEmpty() || !hasData) return points
            val top = plotTop
            val bottom = plotBottom

            val mark = markValue
            // With a mark, the range is symmetric: min 9, max 12 and mark 10 give half = max(2, 1)
            // = 2, so upper is 12 and lower is 8, and the mark sits at mid-height.
            val upper = if (mark != null) {
                val half = max(
                    abs(maxValue - mark),
                    abs(mark - minValue)
                )
                mark + half
            } else {
                maxValue
            }
            val lower = if (mark != null) {
                val half = max(
                    abs(maxValue - mark),
                    abs(mark - minValue)
                )
                mark - half
            } else {
                minValue
            }
            // A rangeSize of 0 (all values equal, with no offset from the mark) puts every point
            // on the vertical midline instead of dividing by zero.
            val rangeSize = upper - lower
            val height = bottom - top
            val totalWidth = width.toFloat()
            val halfWidth = totalWidth * 0.5f
            val hasTimeData = totalTradingSeconds > 0
            // Lower clamp for x positions and for the blank width.
            val xPadding = 0f

            if (preData.isNotEmpty()) {
                val sampled = downsample(preData, halfWidth.toInt()) { preValue(it) }
                preDataPoints.addAll(sampled)
                for ((index, point) in sampled.withIndex()) {
                    // Time placement, for example: totalTradingSeconds 14400, a point at 7200 and
                    // halfWidth 540 give ratio 0.5 and x 270.
                    val x = if (hasTimeData && point.effectiveTradingSeconds >= 0) {
                        val ratio = point.effectiveTradingSeconds.toFloat() / totalTradingSeconds
                        (ratio * halfWidth).coerceIn(xPadding, halfWidth)
                    } else {
                        // Index placement, for example: halfWidth 540 and preBlankRatio 0.2 give
                        // blank 108. Five points then use step (540 - 108) / 4 = 108, giving x
                        // 108, 216, 324, 432 and 540.
                        val blankWidth = (preBlankRatio * halfWidth).coerceAtLeast(xPadding)
                        val step = if (sampled.size > 1) {
                            (halfWidth - blankWidth) / (sampled.size - 1)
                        } else {
                            0f
                        }
                        blankWidth + index * step
                    }
                    // Example: top 30, bottom 330, lower 8 and range 4. A value of 10 gives 30 +
                    // (1 - 0.5) * 300 = 180.
                    val y = if (rangeSize == 0f) {
                        (top + bottom) / 2f
                    } else {
                        top + (1 - (point.yValue - lower) / rangeSize) * height
                    }
                    points.add(PointF(x, y))
                }
            }

            // Taken before realtime points are appended; it marks where they begin in points.
            preDataCount = points.size

            if (realtimeData.isNotEmpty()) {
                // Example: width 1080 and spacingRatio 0.8 give 1080 * 0.3 = 324px. The sample
                // size passed to downsample is at least 1, even with no width.
                val availableWidth = width * (spacingRatio - 0.5f).coerceAtLeast(0f)
                val sampled = downsample(realtimeData, availableWidth.toInt().coerceAtLeast(1)) { realtimeValue(it) }
                realtimePoints.addAll(sampled)
                for ((index, point) in sampled.withIndex()) {
                    // Uses the same totalTradingSeconds denominator as preData, offset by
                    // halfWidth: ratio 0.25 with halfWidth 540 gives x 675.
                    val x = if (hasTimeData && point.effectiveTradingSeconds >= 0) {
                        val ratio = point.effectiveTradingSeconds.toFloat() / totalTradingSeconds
                        val effectiveX = (ratio * halfWidth).coerceIn(xPadding, halfWidth)
                        halfWidth + effectiveX
                    } else {
                        // With a single point or no available width, every realtime point sits at
                        // halfWidth.
                        val step = if (sampled.size > 1 && availableWidth > 0) {
                            availableWidth / (sampled.size - 1)
                        } else {
                            0f
                        }
                        halfWidth + index * step
                    }
                    val y = if (rangeSize == 0f) {
                        (top + bottom) / 2f
                    } else {
                        top + (1 - (point.yValue - lower) / rangeSize) * height
                    }
                    points.add(PointF(x, y))
                }
            }

            return points
        }

        /**
         * Drawing order is grid, the two clipped halves, the centre divider and the labels, then
         * the touch crosshair and marker on top.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (!hasData || width == 0 || height == 0) return
            val allPoints = computePoints()
            if (allPoints.isEmpty()) return

            val top = plotTop
            val bottom = plotBottom
            val midX = (width / 2).toFloat()

            if (config.showYAxis) drawGridIfMarked(canvas)

            // Left half, comparison style
            canvas.save()
            // Both halves receive the full point list; the clip decides which part each style
            // shows, so a segment crossing the middle changes style at midX.
            canvas.clipRect(0f, 0f, midX, height.toFloat())
            drawSeries(canvas, allPoints, leftLinePaint, leftGradient)
            canvas.restore()

            // Right half, main series style
            canvas.save()
            canvas.clipRect(midX, 0f, width.toFloat(), height.toFloat())
            drawSeries(canvas, allPoints, rightLinePaint, rightGradient)
            canvas.restore()

            // Divider at midX from plotTop to the bottom, separating the two series.
            canvas.drawLine(midX, top, midX, bottom, gridPaint)

            if (config.showYAxis) drawHighlight(canvas)

            // selectedIndex is checked against points, which may have been rebuilt since the touch
            // chose it.
            if (highlightActive && config.enableTooltip && selectedIndex in 0 until points.size) {
                val point = points[selectedIndex]
                // If no sampled point backs the index, the tooltip is hidden and the overlays are
                // skipped for this frame.
                val dataPoint = getDataPoint(selectedIndex) ?: run {
                    tooltipBinding.root.setGone()
                    return
                }
                val originalIndex = dataPoint.originalIndex
                if (config.enableCrosshair) drawCrosshair(canvas, point)
                // The last argument is true when originalIndex falls inside preData; drawMarker
                // uses it to pick the marker colour.
                if (config.enableTouchPoint) drawMarker(canvas, point, originalIndex < preData.size)
                // originalIndex is read as an index into preData followed by realtimeData; indices
                // past preData are shifted by preData.size.
                if (originalIndex < preData.size) {
                    showTooltip(preData[originalIndex])
                } else {
                    val realtimeIndex = originalIndex - preData.size
                    if (realtimeIndex in realtimeData.indices) showTooltip(realtimeData[realtimeIndex])
                }
            }
        }

        /**
         * Fewer than two points draws nothing. The fill polygon runs along the line, then down to
         * the view bottom and back, so the gradient fills the area under the curve before the line
         * is stroked over it.
         */
        private fun drawSeries(canvas: Canvas, points: List<PointF>, paint: Paint, gradient: LinearGradient?) {
            if (points.size < 2) return
            fillPath.reset()
            fillPath.moveTo(points[0].x, points[0].y)
            for (i in 1 until points.size) fillPath.lineTo(points[i].x, points[i].y)
            fillPath.lineTo(points.last().x, height.toFloat())
            fillPath.lineTo(points[0].x, height.toFloat())
            fillPath.close()
            if (gradient != null) {
                fillPaint.shader = gradient
                canvas.drawPath(fillPath, fillPaint)
            }
            leftPath.reset()
            leftPath.moveTo(points[0].x, points[0].y)
            for (i in 1 until points.size) leftPath.lineTo(points[i].x, points[i].y)
            canvas.drawPath(leftPath, paint)
        }

        private fun drawGridIfMarked(canvas: Canvas) {
            if (hasData && markValue != null) drawGridLines(canvas, plotTop, plotBottom, labelBaseY)
        }

        /**
         * span equals bottom - top here, so the lines fall at 0, 25, 50, 75 and 100 percent of the
         * plot. They run full width because they are drawn before any clip.
         */
        private fun drawGridLines(canvas: Canvas, top: Float, bottom: Float, span: Float) {
            val q1 = top + span * 0.25f
            val q2 = top + span * 0.5f
            val q3 = top + span * 0.75f
            canvas.drawLine(0f, top, width.toFloat(), top, gridPaint)
            canvas.drawLine(0f, q1, width.toFloat(), q1, gridPaint)
            canvas.drawLine(0f, q2, width.toFloat(), q2, gridPaint)
            canvas.drawLine(0f, q3, width.toFloat(), q3, gridPaint)
            canvas.drawLine(0f, bottom, width.toFloat(), bottom, gridPaint)
        }

        /**
         * Labels are drawn only when there is data and a mark value.
         */
        private fun drawHighlight(canvas: Canvas) {
            if (!hasData) return
            val mark = markValue ?: return
            val minVal = minValue
            val maxVal = maxValue
            if (maxVal - minVal == 0f) {
                drawMarkHighlight(canvas, mark, minVal, maxVal, plotTop, plotBottom, labelBaseY)
                return
            }
            drawMarkHighlight(canvas, mark, minVal, maxVal, plotTop, plotBottom, labelBaseY)
        }

        /**
         * Left labels show values around the mark, and right labels show percentage offsets from
         * it. Example: mark 10, min 9 and max 12 give range 2, left labels 12, 11, 10, 9 and 8,
         * and right labels 20, 10, 0, -10 and -20.
         */
        private fun drawMarkHighlight(canvas: Canvas, mark: Float, minVal: Float, maxVal: Float, top: Float, bottom: Float, span: Float) {
            val rawRangeSize = maxOf(
                abs(maxVal - mark),
                abs(mark - minVal)
            )
            // When every value equals the mark, the labels spread by 1% of the mark instead, while
            // computePoints still draws the points on the midline.
            val rangeSize = if (rawRangeSize == 0f) mark * 0.01f else rawRangeSize
            val q1 = top + span * 0.25f
            val q2 = top + span * 0.5f
            val q3 = top + span * 0.75f

            val upper = mark + rangeSize
            val upper50 = mark + rangeSize / 2f
            val lower50 = mark - rangeSize / 2f
            val lower = mark - rangeSize

            // A mark of 0 or below gives a percent span of 0, so every right-side label shows 0.
            val percentSpan = if (mark > 0) rangeSize / mark else 0f
            val up50 = percentSpan / 2f
            val low50 = -up50
            val low = -percentSpan
            val upCent = percentSpan * 100f
            val up50Cent = up50 * 100f
            val low50Cent = low50 * 100f
            val lowCent = low * 100f

            val xLabelLocal = ResourceUtils.getDimension(ChartDimenIds.labelHorizontalMargin)
            val yLabelOffset = ResourceUtils.getDimension(ChartDimenIds.labelVerticalOffset)

            // BOTH draws the value column and the percentage column.
            if (config.yAxisLabelPosition == YAxisLabelPosition.LEFT || config.yAxisLabelPosition == YAxisLabelPosition.BOTH) {
                drawLeftLabels(canvas, upper, upper50, mark, lower50, lower, top, q1, q2, q3, bottom, xLabelLocal, yLabelOffset)
            }
            if (config.yAxisLabelPosition == YAxisLabelPosition.RIGHT || config.yAxisLabelPosition == YAxisLabelPosition.BOTH) {
                drawRightLabels(canvas, upCent, up50Cent, 0f, low50Cent, lowCent, top, q1, q2, q3, bottom, xLabelLocal, yLabelOffset)
            }
        }

        /**
         * Each label baseline is raised by yOffset above its grid line. A configured
         * yAxisTextColor overrides the default colours: up colour above the mark, emphasis colour
         * at the mark, down colour below.
         */
        private fun drawLeftLabels(canvas: Canvas, upper: Float, upper50: Float, mark: Float, lower50: Float, lower: Float,
                                   top: Float, q1: Float, q2: Float, q3: Float, bottom: Float, x: Float, yOffset: Float) {
            leftLabelPaint.color = config.yAxisTextColor ?: config.upColor
            canvas.drawText(NumberFormatter.formatValue(upper, precision), x, top - yOffset, leftLabelPaint)

            leftLabelPaint.color = config.yAxisTextColor ?: config.upColor
            canvas.drawText(NumberFormatter.formatValue(upper50, precision), x, q1 - yOffset, leftLabelPaint)

            leftLabelPaint.color = config.yAxisTextColor ?: config.tooltipEmphasisTextColor
            canvas.drawText(NumberFormatter.formatValue(mark, precision), x, q2 - yOffset, leftLabelPaint)

            leftLabelPaint.color = config.yAxisTextColor ?: config.downColor
            canvas.drawText(NumberFormatter.formatValue(lower50, precision), x, q3 - yOffset, leftLabelPaint)

            leftLabelPaint.color = config.yAxisTextColor ?: config.downColor
            canvas.drawText(NumberFormatter.formatValue(lower, precision), x, bottom - yOffset, leftLabelPaint)
        }

        /**
         * Text is right-aligned at width minus the horizontal margin. The middle label receives 0
         * and uses the same colour rules as the left column.
         */
        private fun drawRightLabels(canvas: Canvas, upCent: Float, up50Cent: Float, marks: Float, low50Cent: Float, lowCent: Float,
                                    top: Float, q1: Float, q2: Float, q3: Float, bottom: Float, x: Float, yOffset: Float) {
            val rightX = width - x
            rightLabelPaint.color = config.yAxisTextColor ?: config.upColor
            canvas.drawText(NumberFormatter.formatSigned(upCent, precision), rightX, top - yOffset, rightLabelPaint)

            rightLabelPaint.color = config.yAxisTextColor ?: config.upColor
            canvas.drawText(NumberFormatter.formatSigned(up50Cent, precision), rightX, q1 - yOffset, rightLabelPaint)

            rightLabelPaint.color = config.yAxisTextColor ?: config.tooltipEmphasisTextColor
            canvas.drawText(NumberFormatter.formatSigned(marks, precision), rightX, q2 - yOffset, rightLabelPaint)

            rightLabelPaint.color = config.yAxisTextColor ?: config.downColor
            canvas.drawText(NumberFormatter.formatSigned(low50Cent, precision), rightX, q3 - yOffset, rightLabelPaint)

            rightLabelPaint.color = config.yAxisTextColor ?: config.downColor
            canvas.drawText(NumberFormatter.formatSigned(lowCent, precision), rightX, bottom - yOffset, rightLabelPaint)
        }

        /**
         * Full-height vertical and full-width horizontal dashed lines through the selected point.
         */
        private fun drawCrosshair(canvas: Canvas, point: PointF) {
            canvas.drawLine(point.x, 0f, point.x, height.toFloat(), crosshairPaint)
            canvas.drawLine(0f, point.y, width.toFloat(), point.y, crosshairPaint)
        }

        /**
         * With dynamic colour enabled, preData points take the comparison line colour and all
         * others take the main series colour; otherwise the fixed touch point colour is used.
         */
        private fun drawMarker(canvas: Canvas, point: PointF, isYesterday: Boolean) {
            if (config.enableDynamicTouchPointColor) {
                val comparison = config.effectiveComparisonStyle
                markerPaint.color = if (isYesterday) comparison.lineColor else config.mainSeriesStyle.lineColor
            } else {
                markerPaint.color = config.touchPointColor
            }
            val radius = config.touchPointRadius
            canvas.drawCircle(point.x, point.y, radius, markerPaint)
        }

        /**
         * On a real size change, gradients and metrics are rebuilt and the point caches emptied,
         * so the next draw recomputes positions for the new width.
         */
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            if (w != lastWidth || h != lastHeight) {
                lastWidth = w
                lastHeight = h
                updateGradients(h)
                updateMetrics()
                points.clear()
                preDataPoints.clear()
                realtimePoints.clear()
            }
        }

        /**
         * Returning true for ACTION_DOWN keeps the following move and up events coming to this
         * view. Touches are ignored entirely when tooltips are disabled.
         */
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (!config.enableTooltip) return super.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val totalWidth = width.toFloat()
                    // Example: width 1080 and preBlankRatio 0.2 give a 108px strip at the left
                    // where touches hide the tooltip instead of selecting.
                    val actualBlankWidth = totalWidth * 0.5f * preBlankRatio
                    if (event.x < actualBlankWidth) {
                        highlightActive = false
                        tooltipBinding.root.setGone()
                        invalidate()
                        return true
                    }
                    touchX = event.x
                    // Selection uses the points cached by the last draw, so nothing is selected
                    // before the first frame with data.
                    selectNearestPoint(event.x)
                    highlightActive = true
                    tooltipBinding.root.setVisible()
                    invalidate()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    highlightActive = false
                    touchX = null
                    selectedIndex = -1
                    tooltipBinding.root.setGone()
                    invalidate()
                }
                else -> return super.onTouchEvent(event)
            }
            // Down, move, up and cancel are all consumed.
            return true
        }

        /**
         * Binary search for the first point whose x is at or beyond the touch, then a step back if
         * the previous point is closer. This relies on points being in ascending x. Example: xs 0,
         * 100 and 200 with a touch at 140 find index 2, and |100-140| = 40 < 60 moves it to 1.
         * Ties keep the later point.
         */
        private fun selectNearestPoint(x: Float) {
            if (points.isEmpty()) return
            var low = 0
            var high = points.size - 1
            while (low < high) {
                val mid = (low + high) / 2
                if (points[mid].x < x) low = mid + 1 else high = mid
            }
            if (low > 0 && abs(points[low - 1].x - x) < abs(points[low].x - x)) {
                low--
            }
            selectedIndex = low
        }

        /**
         * Maps an index in points to its sampled data point, using preDataCount to choose between
         * the two lists; out-of-range indices give null.
         */
        private fun getDataPoint(index: Int): ChartDataPoint? {
            return when {
                index < 0 || index >= points.size -> null
                index < preDataCount -> preDataPoints.getOrNull(index)
                else -> realtimePoints.getOrNull(index - preDataCount)
            }
        }

        /**
         * The value colour comes from the point's bp. The secondary text uses formatChange when
         * precision is 1 and formatSigned otherwise. The binding receives the x value in
         * volumeText, the labels in priceText and titleText, the value in changeText and the
         * secondary text in timeText.
         */
        private fun showTooltip(point: ChartDataPoint) {
            val textColor = config.getColorForValue(point.bp)
            val valueText = NumberFormatter.formatValue(point.yValue, precision)
            val secondaryText = if (precision == 1) {
                NumberFormatter.formatChange(point.bp, precision, false)
            } else {
                NumberFormatter.formatSigned(point.bp, precision)
            }

            tooltipBinding.apply {
                volumeText.text = point.xValue
                priceText.text = config.simpleTooltipPrimaryLabel
                changeText.text = valueText
                changeText.setTextColor(textColor)
                titleText.text = config.simpleTooltipChangeLabel
                timeText.text = secondaryText
                timeText.setTextColor(textColor)
            }
        }
    }
}
