/*
 * Draws a chart in which each data point gets an upward bar for topValue, a downward bar for
 * bottomValue around a horizontal zero line, and a dot for diffValue, with value labels on the
 * left and point labels below. Attributes are read once in init into colors and sizes that feed
 * the paints and the tooltip. setData recomputes the scale and label space. onDraw draws the axis
 * labels, then the bars (which rebuild the hit rectangles), then the tooltip. Touches go through a
 * GestureDetector that selects bars, and each selection restarts a two-second main-thread timer
 * that hides the tooltip.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.chart.DualBarChartData
import app.resources.R
import kotlin.math.abs

/**
 * JvmOverloads generates the constructor overloads needed both for creation in code and for
 * inflation from XML.
 */
class QDualBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Index into dataPoints of the highlighted column, with -1 meaning none; it starts at 0, so
     * drawBars highlights the first column before any touch.
     */
    var selectedBarIndex: Int = 0
        private set
    /**
     * Called with the index and its data when a new bar is selected, and with -1 and null when the
     * selection is cleared by timeout or by a tap outside the bars.
     */
    var onBarClickListener: ((Int, DualBarChartData?) -> Unit)? = null
    /**
     * When true, the hide timer also clears the selection instead of only hiding the tooltip.
     */
    private var deselectOnTimeout: Boolean = false
    /**
     * Tooltip is drawn only while this is true; scheduleAutoHide sets it, and the timer or
     * clearSelection resets it.
     */
    private var selectionActive: Boolean = false
    /**
     * Set by a long press and reset on up or cancel; only while it is true does a horizontal move
     * reselect bars.
     */
    private var dragEnabled: Boolean = false
    /**
     * Pending hide runnable, kept so a newer selection or detaching can remove it from the
     * handler.
     */
    private var autoHideTask: Runnable? = null
    /**
     * Finger position at ACTION_DOWN, compared against touchSlop to decide the drag direction.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * Null until movement exceeds the slop, then true for horizontal and false for vertical for
     * the rest of the gesture.
     */
    private var dragDirection: Boolean? = null

    /**
     * Main-looper handler, so the hide runnable changes view state on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Paint objects
    private val positiveBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val negativeBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var dataPoints: List<DualBarChartData> = emptyList()
    /**
     * One full-height column rectangle per data point, in data order, rebuilt on every drawBars
     * call; touch hit-testing reads it.
     */
    private val barRects = mutableListOf<RectF>()
    /**
     * Value that maps to half the chart height; a multiple of 100, or 0 when no value is positive.
     */
    private var maxValue: Float = 0f
    /**
     * Horizontal space reserved left of the chart for value labels, set by computeScale.
     */
    private var yLabelWidth: Float = 0f
    /**
     * Vertical space reserved below the chart for point labels, set by computeScale.
     */
    private var xLabelHeight: Float = 0f
    /**
     * Set on each onDraw to the vertical middle of the chart rectangle; drawBars and drawTooltip
     * both read it.
     */
    private var zeroLineY: Float = 0f

    private var primaryBarColor: Int = Color.RED
    private var secondaryBarColor: Int = Color.GREEN
    private var dotColor: Int = Color.YELLOW
    /**
     * Fixed size, not read from attributes.
     */
    private val dotRadius: Float = 10f
    private var selectionColor: Int = Color.BLUE
    private var labelColor: Int = Color.BLACK
    private var axisLabelColor: Int = Color.BLACK
    private var axisTextSize: Float = 30f
    private var gridColor: Int = Color.GRAY
    private var gridStrokeWidth: Float = 2f
    /**
     * Fraction of each column that the bar fills, clamped to 0.1–1.0 when read.
     */
    private var barWidthRatio: Float = 0.8f
    /**
     * Either five values ordered top to bottom or the single value 0; drawAxisLabels places them
     * by position in this list.
     */
    private var axisValues: List<Float> = emptyList()
    private var xLabelPadding: Float = 10f
    private var yLabelPadding: Float = 10f
    private var tooltipBackgroundColor: Int = Color.BLACK
    private var tooltipTextColor: Int = Color.WHITE
    private var topSeriesColor: Int = Color.GREEN
    private var bottomSeriesColor: Int = Color.RED
    private var diffSeriesColor: Int = Color.YELLOW
    private var topSeriesLabel: String = "Top"
    private var bottomSeriesLabel: String = "Bottom"
    private var diffSeriesLabel: String = "Diff"
    private var generalSeriesLabel: String = "Label"

    private var tooltip: BarTooltip? = null
    /**
     * Platform distance a finger must travel before movement counts as a drag.
     */
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private val gestureDetector: GestureDetector

    /**
     * readAttributes must run first, because applyPaintColors and the tooltip constructor read the
     * fields it fills.
     */
    init {
        readAttributes(attrs)
        isFocusable = false
        isFocusableInTouchMode = false
        applyPaintColors()

        tooltip = BarTooltip(
            context = context,
            backgroundColor = tooltipBackgroundColor,
            textColor = tooltipTextColor,
            topColor = topSeriesColor,
            bottomColor = bottomSeriesColor,
            diffColor = diffSeriesColor,
            topLabel = topSeriesLabel,
            bottomLabel = bottomSeriesLabel,
            diffLabel = diffSeriesLabel,
            label = generalSeriesLabel,
        )
        // A single tap selects the column under the finger; returning true lets onTouchEvent tell
        // a tap from other releases.
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                selectBarAt(e.x)
                return true
            }

            // A long press selects the column and enables drag selection until the finger lifts.
            override fun onLongPress(e: MotionEvent) {
                dragEnabled = true
                selectBarAt(e.x)
            }
        })

    }

    /**
     * Reads every styled attribute, falling back to the defaults; dimensions come back in pixels
     * and the typed array is recycled at the end.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val defaultPrimary = Color.parseColor("#00B563")
        val defaultSecondary = Color.parseColor("#FF333A")
        val defaultDot = Color.parseColor("#FFC107")
        val defaultSelection = Color.parseColor("#3323aaa6")
        val defaultLabel = Color.parseColor("#FFEBC8")
        val defaultTooltipBg = Color.parseColor("#d9152c2d")
        val defaultTooltipText = Color.parseColor("#FFEBC8")

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.QDualBarChart)

        primaryBarColor = typedArray.getColor(
            R.styleable.QDualBarChart_barColor,
            defaultPrimary
        )

        secondaryBarColor = typedArray.getColor(
            R.styleable.QDualBarChart_barColor2,
            defaultSecondary
        )

        dotColor = typedArray.getColor(
            R.styleable.QDualBarChart_dotColor,
            defaultDot
        )

        selectionColor = typedArray.getColor(
            R.styleable.QDualBarChart_selectionColor,
            defaultSelection
        )

        labelColor = typedArray.getColor(R.styleable.QDualBarChart_labelTextColor, defaultLabel)

        axisLabelColor = typedArray.getColor(
            R.styleable.QDualBarChart_axisLabelTextColor,
            Color.parseColor("#FFEBC8")
        )

        axisTextSize = typedArray.getDimension(R.styleable.QDualBarChart_axisTextSize, 30f)

        gridColor = typedArray.getColor(R.styleable.QDualBarChart_gridColor, Color.parseColor("#FFEBC8"))

        gridStrokeWidth = typedArray.getDimension(R.styleable.QDualBarChart_gridStrokeWidth, 2f)

        // For example, 1.5 becomes 1.0 and 0 becomes 0.1, so bars never vanish or overflow their
        // column.
        barWidthRatio = typedArray.getFloat(R.styleable.QDualBarChart_barWidthRatio, 0.8f)
            .coerceIn(0.1f, 1.0f)

        deselectOnTimeout = typedArray.getBoolean(
            R.styleable.QDualBarChart_deselectOnTimeout,
            false
        )

        xLabelPadding = typedArray.getDimension(R.styleable.QDualBarChart_xLabelPadding, 10f)

        yLabelPadding = typedArray.getDimension(R.styleable.QDualBarChart_yLabelPadding, 10f)

        // getString returns null for an absent attribute, which triggers the fallback text.
        topSeriesLabel = typedArray.getString(R.styleable.QDualBarChart_topSeriesLabel) ?: "Top"
        bottomSeriesLabel = typedArray.getString(R.styleable.QDualBarChart_bottomSeriesLabel) ?: "Bottom"
        diffSeriesLabel = typedArray.getString(R.styleable.QDualBarChart_diffSeriesLabel) ?: "Diff"
        generalSeriesLabel = typedArray.getString(R.styleable.QDualBarChart_generalSeriesLabel) ?: "Label"

        tooltipBackgroundColor = typedArray.getColor(R.styleable.QDualBarChart_tooltipBackgroundColor, defaultTooltipBg)
        tooltipTextColor = typedArray.getColor(R.styleable.QDualBarChart_tooltipTextColor, defaultTooltipText)
        // The tooltip dot colors default to the bar and dot defaults so its legend matches the
        // chart unless overridden.
        topSeriesColor = typedArray.getColor(R.styleable.QDualBarChart_topSeriesColor, defaultPrimary)
        bottomSeriesColor = typedArray.getColor(R.styleable.QDualBarChart_bottomSeriesColor, defaultSecondary)
        diffSeriesColor = typedArray.getColor(R.styleable.QDualBarChart_diffSeriesColor, defaultDot)

        typedArray.recycle()
    }

    /**
     * Leaves labelPaint left-aligned; drawBars switches it to center only briefly and restores it.
     */
    private fun applyPaintColors() {
        positiveBarPaint.color = primaryBarColor
        negativeBarPaint.color = secondaryBarColor
        dotPaint.color = dotColor
        selectionPaint.color = selectionColor
        gridPaint.color = gridColor
        gridPaint.strokeWidth = gridStrokeWidth

        labelPaint.color = labelColor
        labelPaint.textSize = axisTextSize
        labelPaint.textAlign = Paint.Align.LEFT
    }

    /**
     * Rounded panel with four rows: the general label, then the top, bottom and diff values, each
     * with a dot in its series color. bindData must run before drawPanel, because it sets the
     * panel size and the data that drawPanel needs.
     */
    class BarTooltip(
        private val context: Context,
        private val cornerRadius: Float = 12f,
        private val backgroundColor: Int = Color.parseColor("#EAF2FD"),
        private val textColor: Int = Color.DKGRAY,
        private val textSize: Float = 28f,
        private val topColor: Int,
        private val bottomColor: Int,
        private val diffColor: Int,
        private val topLabel: String,
        private val bottomLabel: String,
        private val diffLabel: String,
        private val label: String,
    ) {
        private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
        private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            textSize = this@BarTooltip.textSize
        }
        private val topPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = topColor }
        private val bottomPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bottomColor }
        private val diffPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = diffColor }

        /**
         * Used as both the side inset and the top and bottom inset of the panel.
         */
        private val horizontalPadding = 20f
        private val rowSpacing = 15f
        private val dotRadius = 10f
        private val dotTextGap = 15f
        private var boundData: DualBarChartData? = null

        var panelWidth = 0f
            private set
        var panelHeight = 0f
            private set

        private val textBounds = Rect()

        fun drawPanel(canvas: Canvas, x: Float, y: Float) {
            // Nothing is drawn until bindData has supplied data.
            val data = boundData ?: return
            val rect = RectF(x, y, x + panelWidth, y + panelHeight)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint)

            // rowY advances by one row height plus spacing after each drawRow call.
            var rowY = y + horizontalPadding
            // ascent is negative, so with ascent -26 and descent 7 a row is 33 px tall.
            val rowHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent

            // Draw row with or without color dot
            fun drawRow(label: String, value: Any?, dotPaint: Paint? = null) {
                val text = if (label.isNotEmpty()) "$label $value" else "$value"
                // Centers the glyphs in the row: with rowHeight 33, descent 7 and ascent -26 the
                // baseline sits (33 - 7 + 26) / 2 = 26 px below rowY.
                val textY = rowY + (rowHeight - textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent) / 2f
                if (dotPaint != null) {
                    val dotCenterY = rowY + rowHeight / 2f
                    // The dot's left edge sits at the padding; the text starts after the dot
                    // diameter plus the gap.
                    canvas.drawCircle(x + horizontalPadding + dotRadius, dotCenterY, dotRadius, dotPaint)
                    canvas.drawText(text, x + horizontalPadding + dotRadius * 2 + dotTextGap, textY, textPaint)
                } else {
                    canvas.drawText(text, x + horizontalPadding, textY, textPaint)
                }
                rowY += rowHeight + rowSpacing
            }

            // Draw all 4 rows
            drawRow(label, data.label)
            // The three value rows carry dots, while the label row is drawn at the left padding
            // without one.
            drawRow(topLabel, data.tooltipTopValue, topPaint)
            drawRow(bottomLabel, data.tooltipBottomValue, bottomPaint)
            drawRow(diffLabel, data.tooltipDiffValue, diffPaint)
        }

        /**
         * Measures the widest of the four lines, then adds room for padding and a dot on every
         * row.
         */
        fun bindData(data: DualBarChartData) {
            boundData = data

            val lines = listOf(
                "$label: ${data.label}",
                "$topLabel: ${data.tooltipTopValue}",
                "$bottomLabel: ${data.tooltipBottomValue}",
                "$diffLabel: ${data.tooltipDiffValue}"
            )

            val textWidths = lines.map {
                textPaint.getTextBounds(it, 0, it.length, textBounds)
                textBounds.width().toFloat()
            }

            val maxTextWidth = textWidths.maxOrNull() ?: 0f
            // With padding 20, radius 10, gap 15 and widest text 150, the width is 40 + 20 + 15 +
            // 150 = 225.
            panelWidth = horizontalPadding * 2 + dotRadius * 2 + dotTextGap + maxTextWidth
            // Four rows plus three gaps plus top and bottom padding; a 33 px row gives 40 + 132 +
            // 45 = 217.
            panelHeight = horizontalPadding * 2 + (textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent) * 4 + rowSpacing * 3
        }
    }


    /**
     * Removes the pending hide runnable; does nothing when none is pending.
     */
    private fun cancelAutoHide() {
        autoHideTask?.let {
            handler.removeCallbacks(it)
            autoHideTask = null
        }
    }

    /**
     * Each call cancels the earlier timer, so during a drag the tooltip stays until two seconds
     * after the last selection.
     */
    private fun scheduleAutoHide() {
        selectionActive = true
        invalidate()
        cancelAutoHide()
        // On expiry, hides the tooltip; with deselectOnTimeout it also clears the index and
        // notifies the listener with -1 and null.
        autoHideTask = Runnable {
            selectionActive = false
            if (deselectOnTimeout) {
                selectedBarIndex = -1
                onBarClickListener?.invoke(-1, null)
            }
            invalidate()
        }
        handler.postDelayed(autoHideTask!!, 2000L)
    }

    /**
     * Matches on x only, since every column spans the full chart height. An x outside all columns
     * returns without restarting the timer. On a shared edge, indexOfFirst picks the left column.
     */
    private fun selectBarAt(x: Float) {
        val index = barRects.indexOfFirst { x >= it.left && x <= it.right }
        if (index == -1) return

        // Reselecting the same column skips the listener and only restarts the hide timer.
        if (index != selectedBarIndex) {
            selectedBarIndex = index
            val data = dataPoints.getOrNull(selectedBarIndex)
            data?.let { tooltip?.bindData(it) } // prepare bind tooltip data
            onBarClickListener?.invoke(selectedBarIndex, dataPoints.getOrNull(selectedBarIndex))
            invalidate()
        }

        scheduleAutoHide()
    }


    /**
     * Relayout is requested only when the point count changes; a redraw is always requested.
     */
    fun setData(data: List<DualBarChartData>) {
        val layoutChanged = dataPoints.size != data.size
        dataPoints = data
        computeScale()
        if (layoutChanged) requestLayout()
        invalidate()
    }

    // Rounds the scale up to the next hundred and measures the axis labels
    private fun computeScale() {
        if (dataPoints.isEmpty()) {
            maxValue = 0f
            axisValues = emptyList()
            return
        }

        // Both series share one scale, so the larger maximum sets it.
        val topMax = dataPoints.maxOfOrNull { it.topValue } ?: 0f
        val bottomMax = dataPoints.maxOfOrNull { it.bottomValue } ?: 0f
        val absMax = maxOf(topMax, bottomMax)

        if (absMax > 0) {
            // For example, maxima 230 and 180 give ceil(2.3) * 100 = 300, and the labels become
            // 300, 150, 0, 150, 300.
            val roundedMax = kotlin.math.ceil(absMax / 100) * 100
            maxValue = roundedMax
            axisValues = listOf(
                maxValue,
                maxValue / 2,
                0f,
                maxValue / 2,
                maxValue
            )
        } else {
            // When no value is positive, drawBars draws no bars or dots, and only a 0 label
            // appears on the zero line.
            maxValue = 0f
            axisValues = listOf(0f)
        }

        val bounds = Rect()
        // The label width is sized from the largest axis value, measured with the axis text size.
        val maxLabel = String.format("%d", axisValues.maxOrNull()?.toInt() ?: 0)
        labelPaint.getTextBounds(maxLabel, 0, maxLabel.length, bounds)
        yLabelWidth = bounds.width().toFloat() + yLabelPadding
        // The label band height comes from a fixed sample string, so it does not depend on the
        // actual point labels.
        labelPaint.getTextBounds("Term", 0, 4, bounds)
        xLabelHeight = bounds.height().toFloat() + xLabelPadding
    }

    /**
     * Removes the pending hide runnable when the view leaves the window, so it does not run
     * afterwards.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoHide()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (dataPoints.isEmpty()) return

        // The top inset of half the text size plus 5 keeps the topmost value label inside the
        // view.
        val chartRect = RectF(
            paddingLeft + yLabelWidth,
            paddingTop + (axisTextSize / 2f + 5f),
            width.toFloat() - paddingRight,
            height - paddingBottom - xLabelHeight
        )

        // When there is no room, barRects keeps its previous contents, because drawBars does not
        // run.
        if (chartRect.height() <= 0) return

        // The zero line sits in the vertical middle, so each half of the chart spans maxValue.
        zeroLineY = chartRect.top + chartRect.height() / 2f

        // Bars draw over the axis labels and zero line, and the tooltip draws last so it stays on
        // top.
        drawAxisLabels(canvas, chartRect)
        drawBars(canvas, chartRect)
        if (selectionActive && selectedBarIndex != -1) {
            drawTooltip(canvas)
        }
    }

    /**
     * Falls back to 400 by 300 px under wrap_content or unspecified specs; resolveSize honors
     * exact and at-most limits.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize(400, widthMeasureSpec)
        val height = resolveSize(300, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun drawTooltip(canvas: Canvas) {
        if (selectedBarIndex == -1) {
            selectionActive = false
            return
        }

        val tooltip = tooltip ?: return
        val data = dataPoints.getOrNull(selectedBarIndex) ?: return
        val selectedBar = barRects.getOrNull(selectedBarIndex) ?: return

        // Rebinding on each draw keeps the panel size in step with data that setData may have
        // replaced.
        tooltip.bindData(data)

        // Center the tooltip horizontally over selected bar
        var centerX = selectedBar.centerX() - tooltip.panelWidth / 2f
        // Vertically, the panel is centered on the zero line.
        val centerY = zeroLineY - tooltip.panelHeight / 2f

        // Clamp to left side
        if (centerX < 0f) centerX = 10f

        // Clamp to right side
        if (centerX + tooltip.panelWidth > width) {
            // For example, with width 500, panel width 225 and centerX 350, the panel end of 575
            // overflows, so centerX becomes 265.
            centerX = width - tooltip.panelWidth - 10f
        }

        tooltip.drawPanel(canvas, centerX, centerY)
    }

    /**
     * Splits the chart width evenly between points: width 600 and 5 points give 120 px columns,
     * and ratio 0.8 gives 96 px bars with 12 px margins on each side.
     */
    private fun drawBars(canvas: Canvas, chartRect: RectF) {
        val count = dataPoints.size
        if (count == 0) return

        val halfRange = chartRect.height() / 2f
        val barSpacing = chartRect.width() / count
        val barWidth = barSpacing * barWidthRatio
        val barMargin = (barSpacing - barWidth) / 2f

        // Cleared so the hit rectangles match the current data and chart size.
        barRects.clear()

        dataPoints.forEachIndexed { index, point ->
            val barLeft = chartRect.left + index * barSpacing
            val barRight = barLeft + barSpacing
            val xCenter = barLeft + barSpacing / 2f

            // Draw selection highlight
            if (index == selectedBarIndex) {
                canvas.drawRect(
                    barLeft,
                    chartRect.top,
                    barRight,
                    chartRect.bottom,
                    selectionPaint
                )
            }

            val actualBarLeft = barLeft + barMargin
            val actualBarRight = actualBarLeft + barWidth

            // Draw positive bar (top)
            if (point.topValue > 0) {
                // For example, topValue 150, maxValue 300 and halfRange 200 give a bar 100 px tall
                // above the zero line.
                val barTop = zeroLineY - (point.topValue / maxValue * halfRange)
                canvas.drawRect(actualBarLeft, barTop, actualBarRight, zeroLineY, positiveBarPaint)
            }

            // Draw negative bar (bottom)
            if (point.bottomValue > 0) {
                // bottomValue uses the same scale but grows downward from the zero line.
                val barBottom = zeroLineY + (point.bottomValue / maxValue * halfRange)
                canvas.drawRect(actualBarLeft, zeroLineY, actualBarRight, barBottom, negativeBarPaint)
            }

            // Draw diff dot when the scale is non-zero
            if (maxValue > 0) {
                // A positive diff places the dot above the zero line and a negative one below it,
                // on the same scale as the bars.
                val dotY = zeroLineY - (point.diffValue / maxValue * halfRange)
                canvas.drawCircle(xCenter, dotY, dotRadius, dotPaint)
            }

            // Draw X-axis label
            labelPaint.color = labelColor
            // Centered under the column, then set back to left alignment, which drawAxisLabels
            // relies on.
            labelPaint.textAlign = Paint.Align.CENTER
            // The baseline sits 5 px above the bottom of the reserved label band.
            canvas.drawText(point.label, xCenter, chartRect.bottom + xLabelHeight - 5f, labelPaint)
            labelPaint.textAlign = Paint.Align.LEFT

            // Store clickable area
            barRects.add(RectF(barLeft, chartRect.top, barRight, chartRect.bottom))
        }
    }


    /**
     * Places the labels by list position: top, quarter, zero line, three quarters, bottom. A
     * single-value list puts its label on the zero line. Only a value of 0 gets a grid line.
     */
    private fun drawAxisLabels(canvas: Canvas, chartRect: RectF) {
        val halfRange = chartRect.height() / 2f

        axisValues.forEachIndexed { index, value ->
            val yPos = when (index) {
                0 -> if (axisValues.size == 1) zeroLineY else chartRect.top
                1 -> chartRect.top + halfRange / 2f
                2 -> zeroLineY
                3 -> zeroLineY + halfRange / 2f
                4 -> chartRect.bottom
                else -> 0f
            }

            // Draw the zero line
            if (value == 0f) {
                canvas.drawLine(chartRect.left, yPos, chartRect.right, yPos, gridPaint)
            }


            // Draw Y-axis labels
            val label = String.format("%d", value.toInt())
            labelPaint.color = axisLabelColor
            // Labels start at the left edge of the reserved band; adding a third of the text size
            // lowers the baseline so the text sits roughly centered on yPos.
            canvas.drawText(label, chartRect.left - yLabelWidth, yPos + axisTextSize / 3f, labelPaint)
        }
        gridPaint.pathEffect = null
    }

    /**
     * Always returns true, so the view receives every event of a gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first, so a long press has already set dragEnabled before
        // the move handling below.
        val detectorResult = gestureDetector.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                dragDirection = null
                // Keep the parent from intercepting until the drag direction is known
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragDirection == null) {
                    val dx = abs(event.x - touchDownX)
                    val dy = abs(event.y - touchDownY)
                    // The direction is decided only once per gesture, on the first move beyond the
                    // slop.
                    if (dx > touchSlop || dy > touchSlop) {
                        // A tie counts as horizontal; for example, dx 20 and dy 12 keep the
                        // gesture here.
                        dragDirection = dy <= dx
                        if (!dragDirection!!) {
                            // Vertical scroll, let the parent handle it
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }

                // A horizontal move without a prior long press neither selects a bar nor releases
                // the parent.
                if (dragDirection == true && dragEnabled) {
                    selectBarAt(event.x)
                }
            }

            // Ending the gesture returns control to the parent and resets the drag state for the
            // next touch.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                dragEnabled = false
                dragDirection = null
            }
        }

        // A release that the detector did not consume as a tap clears the selection only if it
        // lands outside every column; here y is checked too.
        if (!detectorResult && event.action == MotionEvent.ACTION_UP) {
            val hitIndex = barRects.indexOfFirst { it.contains(event.x, event.y) }
            if (hitIndex == -1) clearSelection()
            return true
        }

        return true
    }

    /**
     * Does nothing when no bar is selected; otherwise also hides the tooltip, stops the timer and
     * notifies the listener with -1 and null.
     */
    private fun clearSelection() {
        if (selectedBarIndex != -1) {
            selectedBarIndex = -1
            selectionActive = false
            cancelAutoHide()
            onBarClickListener?.invoke(-1, null)
            invalidate()
        }
    }
}
