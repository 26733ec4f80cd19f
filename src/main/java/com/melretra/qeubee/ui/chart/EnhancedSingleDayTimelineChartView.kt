/*
 * Draws a one-day line chart inside a frame layout and lays a row of tooltip fields over it that
 * follows the touched point. The outer view owns the tooltip row and rebuilds its field views in
 * bindTooltipConfig when the field configuration changes. The inner QuoteChartView owns all
 * drawing state: updateData fingerprints its inputs, recomputes the value range and schedules at
 * most one redraw per frame. onDraw lazily turns downsampled samples into screen points and draws
 * the grid, fill, line and axis labels. While a touch is active it also draws the crosshair and
 * dot, and writes the selected sample into the tooltip views by index.
 */
package com.melretra.qeubee.ui.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.chart.axis.YAxisLabelPosition
import app.chart2.TimelineChartConfig
import app.chart3.SingleDayChartData
import app.chart3.SingleDayChartDataPoint
import app.chart3.SingleDayTooltipConfig
import app.chart3.SingleDayTooltipFieldConfig
import com.melretra.qeubee.ui.databinding.LayoutChartMinuteTooltipBinding
import com.melretra.qeubee.ui.databinding.LayoutChartMinuteTooltipFieldBinding
import app.ui.ChartDimenIds
import chart.term.downsample
import format.NumberFormatter
import kotlin.math.abs
import app.keyboard.dimenToDp
import app.keyboard.setGone
import app.keyboard.setVisible

/**
 * 单日分时曲线图 View，触摸时在图表之上叠加显示 tooltip 行。
 */
class EnhancedSingleDayTimelineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Added before the tooltip row, so the tooltip sits above the chart in drawing order.
     */
    private val chartView: QuoteChartView
    /**
     * Inflated once in init; its header layout is refilled with field views on every tooltip
     * config change.
     */
    private val tooltipBinding: LayoutChartMinuteTooltipBinding
    private val tooltipRoot: View

    /**
     * Field bindings in the same order as the field configs; updateTooltip pairs entry i with
     * field config i and tooltip value i.
     */
    private val tooltipViews = mutableListOf<LayoutChartMinuteTooltipFieldBinding>()
    /**
     * Last config laid out into the header, compared by equality so an unchanged config does not
     * rebuild the field views.
     */
    private var lastTooltipConfig: SingleDayTooltipConfig? = null

    init {
        chartView = QuoteChartView(context)
        addView(chartView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Inflated with attachToRoot false, so the layout parameters come from the layout file and
        // addView below does the attaching.
        tooltipBinding = LayoutChartMinuteTooltipBinding.inflate(LayoutInflater.from(context), this, false)
        tooltipRoot = tooltipBinding.root
        addView(tooltipRoot)
        // Hidden until a touch starts; onTouchEvent shows and hides it.
        tooltipRoot.setGone()
    }

    /**
     * Setting lastTooltipConfig to null makes the next bindTooltipConfig rebuild the field views,
     * even for a config equal to the old one.
     */
    fun reset() {
        chartView.reset()
        tooltipBinding.headerLayout.removeAllViews()
        tooltipViews.clear()
        lastTooltipConfig = null
        tooltipRoot.setGone()
    }

    /**
     * The tooltip views are bound before the chart receives data, so they already exist when the
     * posted redraw reads them. A null config falls back to the default config.
     */
    fun updateChartData(chartData: SingleDayChartData, config: TimelineChartConfig?) {
        bindTooltipConfig(chartData.tooltipConfig)
        chartView.updateData(
            chartData.quotationData,
            config ?: TimelineChartConfig.defaultConfig(),
            chartData.yCenterValue,
            chartData.type,
            chartData.totalTradingSeconds,
            chartData.tooltipConfig,
        )
    }

    private fun bindTooltipConfig(tooltipConfig: SingleDayTooltipConfig) {
        // The count check also forces a rebuild when an equal config meets a cleared view list.
        if (tooltipConfig == lastTooltipConfig && tooltipViews.size == tooltipConfig.fieldConfigs.size) {
            return
        }

        // Weights are summed as Double and narrowed back. For example, field weights 1, 1 and 2
        // give a totalWeight of 4.
        val totalWeight: Float = tooltipConfig.fieldConfigs.sumOf { it.weight.toDouble() }.toFloat()
        // There are no usable fields when the list is empty or the weights sum to zero or less.
        val hasFields: Boolean = tooltipConfig.fieldConfigs.isNotEmpty() && totalWeight > 0f

        // 无可用字段时，时间字段独占整行，字段容器隐藏且不占权重。
        val timeParams = tooltipBinding.timeText.layoutParams as LinearLayout.LayoutParams
        // With fields, the time text and the header share the row by weight. For example,
        // timeWeight 1 against totalWeight 4 gives the time text one fifth of the row. The 0.01
        // floor stops a zero or negative weight from collapsing it.
        timeParams.weight = if (hasFields) tooltipConfig.timeWeight.coerceAtLeast(0.01f) else 1.0f
        tooltipBinding.timeText.layoutParams = timeParams

        val headerParams = tooltipBinding.headerLayout.layoutParams as LinearLayout.LayoutParams
        // The whole header takes the summed field weight as one block, and its children split it
        // again.
        headerParams.weight = if (hasFields) totalWeight.coerceAtLeast(0.01f) else 0f
        tooltipBinding.headerLayout.layoutParams = headerParams
        // GONE rather than INVISIBLE, so the empty header takes no room in the row.
        tooltipBinding.headerLayout.visibility = if (hasFields) VISIBLE else GONE

        // Old field views are dropped before new ones are inflated, which keeps tooltipViews
        // aligned with fieldConfigs index by index.
        tooltipBinding.headerLayout.removeAllViews()
        tooltipViews.clear()

        tooltipConfig.fieldConfigs.forEachIndexed { index, fieldConfig ->
            val fieldBinding = LayoutChartMinuteTooltipFieldBinding.inflate(LayoutInflater.from(context), tooltipBinding.headerLayout, false)
            // Width 0 with a weight lets the LinearLayout split the header width purely by the
            // field weights.
            val lp = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
            // Each field's weight is floored at 0.01, so a zero-weight field still gets a sliver
            // of width.
            lp.weight = fieldConfig.weight.coerceAtLeast(0.01f)
            if (index > 0) {
                // Spacing goes only between fields, never before the first one.
                lp.marginStart = dimenToDp(ChartDimenIds.tooltipFieldSpacing).toInt()
            }
            fieldBinding.root.layoutParams = lp
            tooltipBinding.headerLayout.addView(fieldBinding.root)
            tooltipViews.add(fieldBinding)
        }

        lastTooltipConfig = tooltipConfig
    }

    /**
     * An inner class, so it can write the outer tooltip bindings directly. Its state is set by
     * updateData, onSizeChanged and touch events, and read in onDraw.
     */
    private inner class QuoteChartView(context: Context) : View(context) {

        /**
         * Also strokes the circle drawn when there is only a single point.
         */
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        /**
         * Used only to read font metrics for the top padding.
         */
        private val measurePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val leftLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Right-aligned, so the x passed to drawText is the right edge of each label.
         */
        private val rightLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.RIGHT }
        private val crosshairPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            // Dashes of 10 pixels on and 5 off.
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        }
        private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

        private val linePath = Path()
        private val fillPath = Path()

        private var quotes: List<SingleDayChartDataPoint> = emptyList()
        private var chartConfig: TimelineChartConfig = TimelineChartConfig.defaultConfig()
        /**
         * When null, the grid and axis labels are skipped and the value range is not centred on a
         * reference.
         */
        private var referenceValue: Float? = null
        private var decimalPlaces: Int = 0
        /**
         * When above zero, x positions are proportional to each sample's effectiveTradingSeconds
         * over this total.
         */
        private var totalTime: Long = 0
        private var tooltipConfig: SingleDayTooltipConfig = SingleDayTooltipConfig()

        /**
         * The yValue range over all quotes, not only the sampled ones.
         */
        private var minValue: Float = 0F
        private var maxValue: Float = 0F
        private var hasData: Boolean = false

        /**
         * Holds one line of label text height plus 10 pixels, reserved above the plot for the top
         * label.
         */
        private var topPadding: Float = 0F
        private var chartHeight: Float = 0F
        /**
         * Holds chartHeight minus topPadding, and is passed as the plot's height span rather than
         * used as a y coordinate.
         */
        private var plotBottom: Float = 0F

        /**
         * The last size seen in onSizeChanged; updateData compares it with the current width and
         * height.
         */
        private var viewWidth: Int = 0
        private var viewHeight: Int = 0

        /**
         * Fingerprints of the last applied inputs. valueRef holds the reference value with null
         * stored as 0.
         */
        private var dataHash: Int = 0
        private var configHash: Int = 0
        private var valueRef: Float = 0F
        private var lastTime: Long = 0
        private var tooltipHash: Int = 0

        private var fillGradient: android.graphics.LinearGradient? = null

        /**
         * Parallel lists: index i in points is the screen position of sample i in tooltipData.
         * Both are cleared and refilled together.
         */
        private val points: MutableList<PointF> = mutableListOf()
        private val tooltipData: MutableList<SingleDayChartDataPoint> = mutableListOf()

        /**
         * -1 means no point is selected.
         */
        private var selectedIndex: Int = -1
        private var touchActive: Boolean = false
        /**
         * Keeps more than one frame callback from being posted when several updates arrive before
         * the next frame.
         */
        private var redrawPending: Boolean = false

        fun updateData(
            quotationData: List<SingleDayChartDataPoint>,
            config: TimelineChartConfig,
            referenceValue: Float?,
            decimalPlaces: Int,
            totalTime: Long,
            tooltipConfig: SingleDayTooltipConfig,
        ) {
            // Change is detected through hashCode, so a new list whose elements hash the same
            // counts as unchanged.
            val nextDataHash = quotationData.hashCode()
            val nextConfigHash = config.hashCode()
            // Null maps to 0F for comparison with valueRef.
            val nextReferenceValue = referenceValue ?: 0F
            val nextTooltipHash = tooltipConfig.hashCode()

            val structuralChanged =
                width != viewWidth || height != viewHeight || nextDataHash != dataHash ||
                    nextConfigHash != configHash || nextReferenceValue != valueRef ||
                    totalTime != lastTime || nextTooltipHash != tooltipHash
            if (!structuralChanged) {
                return
            }

            // These flags must be taken before the stored fingerprints are overwritten below.
            val configChanged = nextConfigHash != configHash
            val quotesChanged = nextDataHash != dataHash
            val referenceChanged = nextReferenceValue != valueRef
            val timeChanged = totalTime != lastTime

            // Every input is stored, even when only one of them changed.
            this.quotes = quotationData
            this.chartConfig = config
            this.referenceValue = referenceValue
            this.decimalPlaces = decimalPlaces
            this.totalTime = totalTime
            this.tooltipConfig = tooltipConfig

            // updatePaints sets measurePaint's text size, so it must run before updateMetrics. The
            // gradient colours also come from the config. Points are cleared because topPadding
            // may have moved.
            if (configChanged) {
                updatePaints()
                // At height 0 the view has not been laid out yet; onSizeChanged will build the
                // gradient and metrics later.
                if (height > 0) {
                    updateGradient(height)
                    updateMetrics()
                    points.clear()
                    tooltipData.clear()
                }
            }

            // The range is recomputed only on data, reference or time changes. A change to the
            // tooltip config alone just stores the config and redraws.
            if (quotesChanged || referenceChanged || timeChanged) {
                points.clear()
                tooltipData.clear()

                hasData = quotationData.isNotEmpty()
                if (hasData) {
                    // Seeded with the extremes so the first quote sets both bounds. For example,
                    // 10.2, 9.8 and 10.5 give min 9.8 and max 10.5.
                    minValue = Float.MAX_VALUE
                    maxValue = -Float.MAX_VALUE
                    for (quote in quotationData) {
                        if (quote.yValue < minValue) {
                            minValue = quote.yValue
                        }
                        if (quote.yValue > maxValue) {
                            maxValue = quote.yValue
                        }
                    }
                } else {
                    minValue = 0F
                    maxValue = 0F
                }
            }

            // Recorded only after all the work above, so the next call compares against what was
            // actually applied.
            dataHash = nextDataHash
            configHash = nextConfigHash
            valueRef = nextReferenceValue
            lastTime = totalTime
            tooltipHash = nextTooltipHash

            // 同一帧内的多次更新只触发一次重绘
            if (!redrawPending) {
                redrawPending = true
                // Runs on the next animation frame; the invalidate is skipped if the view has been
                // detached by then.
                postOnAnimation {
                    redrawPending = false
                    if (isAttachedToWindow) {
                        invalidate()
                    }
                }
            }
        }

        /**
         * Zeroed fingerprints make the next updateData treat its inputs as changed, so the state
         * is rebuilt in full. viewWidth and viewHeight are kept, so the size guard in
         * onSizeChanged still holds.
         */
        fun reset() {
            quotes = emptyList()
            points.clear()
            tooltipData.clear()

            dataHash = 0
            configHash = 0
            valueRef = 0F
            lastTime = 0
            tooltipHash = 0

            minValue = 0F
            maxValue = 0F
            hasData = false

            topPadding = 0F
            chartHeight = 0F
            plotBottom = 0F

            fillGradient = null

            touchActive = false
            selectedIndex = -1

            tooltipConfig = SingleDayTooltipConfig()
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)

            // A repeated callback with the same size keeps the cached points and the gradient.
            if (w == viewWidth && h == viewHeight) {
                return
            }

            viewWidth = w
            viewHeight = h

            // The gradient spans the new height, and the padding is recomputed before the cached
            // points are dropped.
            updateGradient(h)
            updateMetrics()

            // Point coordinates depend on width and height, so they are rebuilt on the next draw.
            points.clear()
            tooltipData.clear()
        }

        private fun updatePaints() {
            linePaint.color = chartConfig.mainSeriesStyle.lineColor
            linePaint.strokeWidth = chartConfig.lineWidth

            gridPaint.color = chartConfig.yAxisLineColor
            // Grid lines are always 1 pixel wide, whatever the config says.
            gridPaint.strokeWidth = 1f

            measurePaint.textSize = chartConfig.yAxisTextSize
            leftLabelPaint.textSize = chartConfig.yAxisTextSize
            rightLabelPaint.textSize = chartConfig.yAxisTextSize

            crosshairPaint.color = chartConfig.crosshairColor
            crosshairPaint.strokeWidth = chartConfig.crosshairWidth

            dotPaint.color = chartConfig.mainSeriesStyle.lineColor
        }

        /**
         * Fills from fillStartColor at the top of the view to fillEndColor at pixelHeight, clamped
         * beyond that. A non-positive height leaves the previous gradient in place.
         */
        private fun updateGradient(pixelHeight: Int) {
            if (pixelHeight <= 0) return
            fillGradient = android.graphics.LinearGradient(
                0f,
                0f,
                0f,
                pixelHeight.toFloat(),
                chartConfig.mainSeriesStyle.fillStartColor,
                chartConfig.mainSeriesStyle.fillEndColor,
                android.graphics.Shader.TileMode.CLAMP,
            )
        }

        private fun updateMetrics() {
            if (height <= 0) return

            val metrics = measurePaint.fontMetrics
            // For example, ascent -28 and descent 7 give a top padding of 45.
            topPadding = metrics.descent - metrics.ascent + 10f
            chartHeight = height.toFloat()
            plotBottom = chartHeight - topPadding
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)

            // Nothing is drawn until there is data and the view has a size.
            if (!hasData || width == 0 || height == 0) {
                return
            }

            // On later frames this returns the cached list without recomputing.
            val pointList = buildPoints()
            if (pointList.isEmpty()) {
                return
            }

            if (chartConfig.showYAxis) {
                drawGrid(canvas)
            }

            // The order is grid, then filled line, then labels, so labels stay readable on top of
            // the curve.
            drawPriceLine(canvas, pointList)

            if (chartConfig.showYAxis) {
                drawReferenceLine(canvas)
            }

            // The tooltip text is written during the draw pass, using the selection made by the
            // last touch event.
            if (touchActive && chartConfig.enableTooltip) {
                val pointCount = points.size
                // A bounds check, since selectedIndex may point past a point list that was rebuilt
                // with fewer samples.
                if (selectedIndex in 0 until pointCount) {
                    val point = points[selectedIndex]
                    val tooltipPoint = tooltipData.getOrNull(selectedIndex)
                    // Hides the row when there is no sample behind the selected point.
                    if (tooltipPoint == null) {
                        tooltipRoot.setGone()
                        return
                    }

                    if (chartConfig.enableCrosshair) {
                        drawCrosshair(canvas, point)
                    }
                    if (chartConfig.enableTouchPoint) {
                        drawSelectionDot(canvas, point)
                    }

                    updateTooltip(tooltipPoint)
                }
            }
        }

        private fun drawGrid(canvas: Canvas) {
            if (!hasData || referenceValue == null) {
                return
            }

            drawGridLines(canvas, topPadding, chartHeight, plotBottom)
        }

        private fun drawGridLines(canvas: Canvas, startY: Float, endY: Float, plotHeight: Float) {
            // Five lines split the plot into quarters. For example, with topPadding 40 and height
            // 400, the plot span is 360 and the lines fall at 40, 130, 220, 310 and 400.
            val height1Q = startY + 0.25f * plotHeight
            val height2Q = startY + 0.5f * plotHeight
            val height3Q = startY + 0.75f * plotHeight

            canvas.drawLine(0f, startY, width.toFloat(), startY, gridPaint)
            canvas.drawLine(0f, height1Q, width.toFloat(), height1Q, gridPaint)
            canvas.drawLine(0f, height2Q, width.toFloat(), height2Q, gridPaint)
            canvas.drawLine(0f, height3Q, width.toFloat(), height3Q, gridPaint)
            canvas.drawLine(0f, endY, width.toFloat(), endY, gridPaint)
        }

        private fun drawReferenceLine(canvas: Canvas) {
            if (!hasData) return

            // Labels need a reference value, since every label is measured from it.
            val refValue = referenceValue ?: return
            val delta = maxValue - minValue
            if (delta == 0F) {
                drawReferenceLabels(canvas, refValue, minValue, maxValue, topPadding, chartHeight, plotBottom)
                return
            }

            drawReferenceLabels(canvas, refValue, minValue, maxValue, topPadding, chartHeight, plotBottom)
        }

        private fun drawReferenceLabels(
            canvas: Canvas,
            refValue: Float,
            minVal: Float,
            maxVal: Float,
            startY: Float,
            endY: Float,
            plotHeight: Float,
        ) {
            // The range is symmetric around the reference, so it sits on the middle line. For
            // example, reference 10, min 9.5 and max 10.8 give diff 0.8 and left labels 10.8,
            // 10.4, 10, 9.6 and 9.2.
            val diffMax = Math.max(kotlin.math.abs(maxVal - refValue), kotlin.math.abs(refValue - minVal))
            // When every value equals the reference, diff falls back to 1 percent of it. For
            // example, a reference of 10 gives 0.1.
            val diff = if (diffMax == 0F) refValue * 0.01f else diffMax

            val maxValRef = refValue + diff
            val maxHalfValRef = refValue + diff / 2F
            val minHalfValRef = refValue - diff / 2F
            val minValRef = refValue - diff

            // Percentages are relative to a positive reference only, and otherwise are all 0. For
            // example, diff 0.8 over reference 10 gives right labels 8, 4, 0, -4 and -8.
            val minValPctPos = if (refValue > 0) diff / refValue else 0F
            val minValPctNeg = -minValPctPos
            val maxValPctPos = minValPctPos * 100F
            val maxHalfValPctPos = minValPctPos / 2F * 100F
            val minHalfValPctNeg = minValPctNeg / 2F * 100F
            val minValPctNegFull = minValPctNeg * 100F

            // 4Q
            val height1Q = startY + 0.25f * plotHeight
            val height2Q = startY + 0.5f * plotHeight
            val height3Q = startY + 0.75f * plotHeight

            // The same margin sets the left label x and the inset of the right labels from the
            // right edge.
            val margin = dimenToDp(ChartDimenIds.axisLabelMargin)
            // Each label's baseline is lifted by this shift, so the text sits above its grid line.
            val shift = dimenToDp(ChartDimenIds.axisLabelOffset)
            val leftX = margin

            // BOTH draws the left value labels and the right percentage labels.
            if (chartConfig.yAxisLabelPosition == YAxisLabelPosition.LEFT || chartConfig.yAxisLabelPosition == YAxisLabelPosition.BOTH) {
                drawLeftAxisLabels(
                    canvas,
                    maxValRef,
                    maxHalfValRef,
                    refValue,
                    minHalfValRef,
                    minValRef,
                    startY,
                    height1Q,
                    height2Q,
                    height3Q,
                    endY,
                    leftX,
                    shift,
                )
            }

            if (chartConfig.yAxisLabelPosition == YAxisLabelPosition.RIGHT || chartConfig.yAxisLabelPosition == YAxisLabelPosition.BOTH) {
                drawRightAxisLabels(
                    canvas,
                    maxValPctPos,
                    maxHalfValPctPos,
                    0F,
                    minHalfValPctNeg,
                    minValPctNegFull,
                    startY,
                    height1Q,
                    height2Q,
                    height3Q,
                    endY,
                    margin,
                    shift,
                )
            }
        }

        private fun drawLeftAxisLabels(
            canvas: Canvas,
            value1: Float,
            value2: Float,
            value3: Float,
            value4: Float,
            value5: Float,
            y1: Float,
            y2: Float,
            y3: Float,
            y4: Float,
            y5: Float,
            x: Float,
            shift: Float,
        ) {
            // A set yAxisTextColor colours every label. Otherwise the top two use upColor, the
            // middle uses tooltipEmphasisTextColor and the bottom two use downColor.
            leftLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.upColor
            canvas.drawText(NumberFormatter.formatLeft(value1, decimalPlaces), x, y1 - shift, leftLabelPaint)
            leftLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.upColor
            canvas.drawText(NumberFormatter.formatLeft(value2, decimalPlaces), x, y2 - shift, leftLabelPaint)
            leftLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.tooltipEmphasisTextColor
            canvas.drawText(NumberFormatter.formatLeft(value3, decimalPlaces), x, y3 - shift, leftLabelPaint)
            leftLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.downColor
            // The two lower values are printed as absolute values.
            canvas.drawText(NumberFormatter.formatLeft(abs(value4), decimalPlaces), x, y4 - shift, leftLabelPaint)
            leftLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.downColor
            canvas.drawText(NumberFormatter.formatLeft(abs(value5), decimalPlaces), x, y5 - shift, leftLabelPaint)
        }

        private fun drawRightAxisLabels(
            canvas: Canvas,
            value1: Float,
            value2: Float,
            value3: Float,
            value4: Float,
            value5: Float,
            y1: Float,
            y2: Float,
            y3: Float,
            y4: Float,
            y5: Float,
            margin: Float,
            shift: Float,
        ) {
            // The right edge of the text, because rightLabelPaint aligns right.
            val x = width - margin
            rightLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.upColor
            canvas.drawText(NumberFormatter.formatRight(value1, decimalPlaces), x, y1 - shift, rightLabelPaint)
            rightLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.upColor
            canvas.drawText(NumberFormatter.formatRight(value2, decimalPlaces), x, y2 - shift, rightLabelPaint)
            rightLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.tooltipEmphasisTextColor
            canvas.drawText(NumberFormatter.formatRight(value3, decimalPlaces), x, y3 - shift, rightLabelPaint)
            rightLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.downColor
            // Right labels keep their sign, so the lower two show as negative percentages.
            canvas.drawText(NumberFormatter.formatRight(value4, decimalPlaces), x, y4 - shift, rightLabelPaint)
            rightLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.downColor
            canvas.drawText(NumberFormatter.formatRight(value5, decimalPlaces), x, y5 - shift, rightLabelPaint)
        }

        private fun drawPriceLine(canvas: Canvas, pointList: List<PointF>) {
            if (pointList.isEmpty()) return

            // A single point has no segments, so it is drawn as a stroked circle with the touch
            // point radius.
            if (pointList.size == 1) {
                val point = pointList.first()
                canvas.drawCircle(point.x, point.y, chartConfig.touchPointRadius, linePaint)
                return
            }

            // The fill polygon follows the curve, drops to the view bottom at the last x, runs
            // back to the first x and closes, so the gradient fills only under the curve.
            fillPath.reset()
            fillPath.moveTo(pointList[0].x, pointList[0].y)
            for (i in 1 until pointList.size) {
                fillPath.lineTo(pointList[i].x, pointList[i].y)
            }
            fillPath.lineTo(pointList.last().x, height.toFloat())
            fillPath.lineTo(pointList[0].x, height.toFloat())
            fillPath.close()

            // The fill is skipped while no gradient has been built yet, for example before the
            // first size change.
            val gradient = fillGradient
            if (gradient != null) {
                fillPaint.shader = gradient
                canvas.drawPath(fillPath, fillPaint)
            }

            // The line is stroked after the fill, so it stays on top of it.
            linePath.reset()
            linePath.moveTo(pointList[0].x, pointList[0].y)
            for (i in 1 until pointList.size) {
                linePath.lineTo(pointList[i].x, pointList[i].y)
            }
            canvas.drawPath(linePath, linePaint)
        }

        private fun drawSelectionDot(canvas: Canvas, point: PointF) {
            // In dynamic mode the dot matches the series line colour; otherwise it uses the fixed
            // touch point colour.
            dotPaint.color = if (chartConfig.enableDynamicTouchPointColor) {
                chartConfig.mainSeriesStyle.lineColor
            } else {
                chartConfig.touchPointColor
            }
            canvas.drawCircle(point.x, point.y, chartConfig.touchPointRadius, dotPaint)
        }

        private fun drawCrosshair(canvas: Canvas, point: PointF) {
            // A full-height vertical line and a full-width horizontal line through the selected
            // point.
            canvas.drawLine(point.x, 0f, point.x, height.toFloat(), crosshairPaint)
            canvas.drawLine(0f, point.y, width.toFloat(), point.y, crosshairPaint)
        }

        private fun updateTooltip(point: SingleDayChartDataPoint) {
            // Fields that use the bp colour get the config's colour for this point's bp value.
            val emphasisColor = chartConfig.getColorForValue(point.bp)
            val fieldTextColor = chartConfig.tooltipEmphasisTextColor

            // A point with no x value shows "--" as its time.
            tooltipBinding.timeText.text = point.xValue ?: "--"

            // Views and values pair with field configs by index. A view with no config is left
            // unchanged.
            tooltipViews.forEachIndexed { index, fieldBinding ->
                val fieldConfig = tooltipConfig.fieldConfigs.getOrNull(index) ?: return@forEachIndexed
                // A missing value becomes an empty string, which bindTooltipField shows as "--".
                val rawValue = point.tooltipValues.getOrNull(index).orEmpty()
                bindTooltipField(fieldBinding, fieldConfig, rawValue, emphasisColor, fieldTextColor)
            }
        }

        private fun bindTooltipField(
            binding: LayoutChartMinuteTooltipFieldBinding,
            fieldConfig: SingleDayTooltipFieldConfig,
            rawValue: String,
            emphasisColor: Int,
            fieldTextColor: Int,
        ) {
            // The suffix is always appended. For example, "1.23" with suffix "%" shows "1.23%",
            // and a blank value shows "--%".
            val displayValue = if (rawValue.isBlank()) "--" else rawValue
            val valueText = displayValue + fieldConfig.suffix

            binding.root.setVisible()
            // Without a label, the label view is hidden and the value's start margin is removed,
            // so the value starts at the field's left edge.
            if (fieldConfig.label.isBlank()) {
                binding.tvLabel.setGone()
                val valueLp = binding.valueText.layoutParams as LinearLayout.LayoutParams
                valueLp.marginStart = 0
                binding.valueText.layoutParams = valueLp
            } else {
                binding.tvLabel.setVisible()
                binding.tvLabel.text = fieldConfig.label
                binding.tvLabel.setTextColor(chartConfig.tooltipFieldLabelColor)
                val valueLp = binding.valueText.layoutParams as LinearLayout.LayoutParams
                valueLp.marginStart = dimenToDp(ChartDimenIds.tooltipLabelSpacing).toInt()
                binding.valueText.layoutParams = valueLp
            }

            binding.valueText.text = valueText
            // useBpColor picks the bp-based colour; otherwise the fixed tooltip emphasis colour is
            // used.
            binding.valueText.setTextColor(if (fieldConfig.useBpColor) emphasisColor else fieldTextColor)
        }

        private fun buildPoints(): List<PointF> {
            // Points are cached: the list is rebuilt only after a caller clears it, on a data,
            // reference, time, config or size change. tooltipData must be cleared together with points,
            // because both are filled here from the same samples.
            if (points.isNotEmpty()) {
                return points
            }
            // With no data this returns the empty cache, and onDraw stops.
            if (!hasData) {
                return points
            }

            val top = topPadding
            val bottom = chartHeight
            val refValue = referenceValue
            var displayMax = maxValue
            var displayMin = minValue
            // With a reference, the range is made symmetric around it to match the axis labels.
            // Without one, the curve spans the actual min to max.
            if (refValue != null) {
                val diff = Math.max(kotlin.math.abs(maxValue - refValue), kotlin.math.abs(refValue - minValue))
                displayMax = refValue + diff
                displayMin = refValue - diff
            }

            val valueRange = displayMax - displayMin
            val heightRange = bottom - top
            val totalTimeValue = totalTime
            val hasTotalTime = totalTimeValue > 0L
            val quotesCount = quotes.size

            // 按视图宽度（至少为 1）降采样
            val chartWidth = width.coerceAtLeast(1)
            // The downsample call is keyed on yValue with the pixel width as its target. Each
            // sampled item still carries its originalIndex and effectiveTradingSeconds for
            // positioning.
            val sampled = chartWidth.let { w ->
                downsample(quotes, w) { it.yValue }
            }

            // tooltipData 保留采样后点以对齐索引
            for (item in sampled) {
                tooltipData.add(item)
            }

            for (item in sampled) {
                val x = when {
                    // Time-based x: for example, 7200 of 14400 seconds at width 1000 gives x 500,
                    // clamped to the width. A negative seconds value falls through to the
                    // index-based cases.
                    hasTotalTime && item.effectiveTradingSeconds >= 0L ->
                        (item.effectiveTradingSeconds.toFloat() / totalTimeValue.toFloat() * width)
                            .coerceIn(0f, width.toFloat())

                    // A lone quote is centred. Otherwise x follows the original index, so 50 of
                    // 101 quotes at width 1000 gives x 500.
                    quotesCount <= 1 -> width / 2f
                    else -> item.originalIndex.coerceIn(0, quotesCount - 1)
                        .toFloat() / (quotesCount - 1).toFloat() * width
                }

                // A flat range puts every point halfway between top and bottom.
                val y = if (valueRange == 0F) {
                    (top + bottom) / 2F
                } else {
                    // Higher values map nearer the top. For example, top 40, bottom 400, range 9.2
                    // to 10.8 and value 10.4 give t 0.75, so y is 40 + 0.25 × 360 = 130, which is
                    // the second grid line.
                    top + (1F - (item.yValue - displayMin) / valueRange) * heightRange
                }

                points.add(PointF(x, y))
            }

            return points
        }

        /**
         * Assumes the points are in ascending x order; the search relies on it.
         */
        fun selectNearestPoint(x: Float) {
            if (points.isEmpty()) {
                return
            }

            // 二分查找第一个 x 坐标不小于 x 的点，再与其左侧点比较取更近者
            var left = 0
            var right = points.size - 1
            while (left < right) {
                val mid = (left + right) / 2
                if (points[mid].x < x) {
                    left = mid + 1
                } else {
                    right = mid
                }
            }

            // Ties go to the right-hand point. For example, points at x 0, 10 and 20 with a touch
            // at 14 give left 2, distances 4 and 6, and the selection moves to index 1.
            if (left > 0) {
                val leftDistance = kotlin.math.abs(points[left - 1].x - x)
                val rightDistance = kotlin.math.abs(points[left].x - x)
                if (leftDistance < rightDistance) {
                    left -= 1
                }
            }

            // A touch beyond the last point selects the last index, and one before the first
            // selects index 0.
            selectedIndex = left
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // With tooltips disabled, touches go to default View handling and no selection is
            // made.
            if (!chartConfig.enableTooltip) {
                return super.onTouchEvent(event)
            }

            when (event.action) {
                // Returning true for DOWN keeps the following MOVE and UP events coming to this
                // view.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    selectNearestPoint(event.x)
                    touchActive = true
                    // The row is shown at once; its contents are filled in during the draw this
                    // invalidate triggers.
                    tooltipRoot.setVisible()
                    invalidate()
                    return true
                }

                // Ending or cancelling the gesture clears the selection, so the next draw shows no
                // crosshair or dot.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchActive = false
                    selectedIndex = -1
                    tooltipRoot.setGone()
                    invalidate()
                    return true
                }
            }

            return super.onTouchEvent(event)
        }
    }
}
