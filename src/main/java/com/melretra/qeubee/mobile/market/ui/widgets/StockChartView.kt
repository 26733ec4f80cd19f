/*
 * A FrameLayout stacks an MPAndroidChart LineChart, a transparent overlay view above it, and a
 * centered empty-state TextView. setData loads a BillChartData: it either shows the empty text, or
 * builds a filled linear data set, sets the axis ranges and then posts a highlight of the last
 * entry. Touches on the chart are mapped to the nearest entry's x, which is stored in highlightX.
 * The overlay's onDraw reads highlightX, entries, dateTimes and the color fields to draw a dashed
 * vertical line, a dot, a value label at the top and a date label at the bottom. Color setters
 * only store a value and invalidate, because drawing code reads the fields each frame.
 */
package com.melretra.qeubee.mobile.market.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.TextView

import app.keyboard.ResourceUtils
import app.keyboard.ViewVisibilityUtils
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.StringIds

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillChartData

import kotlin.math.abs

/**
 * Children are added in the order chart, overlay, empty text, so the overlay always draws above
 * the line.
 */
class StockChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var startColor = ResourceUtils.getColorFromApp(ColorIds.chartAccent)
    /**
     * Color int 0 is fully transparent, so the fill gradient fades to nothing until
     * setGradientColors sets another end color.
     */
    private var endColor: Int = 0
    private var lineColor = ResourceUtils.getColorFromApp(ColorIds.chartAccent)
    private var axisTextColor = ResourceUtils.getColorFromApp(ColorIds.chartLabel)
    private var highlightLineColor = ResourceUtils.getColorFromApp(ColorIds.chartLabel)
    private var dotColor = ResourceUtils.getColorFromApp(ColorIds.chartAccent)
    private var bubbleDotColor = ResourceUtils.getColorFromApp(ColorIds.chartAccent)
    private var bubbleBackgroundColor = ResourceUtils.getColorFromApp(ColorIds.bubbleBackground)
    private var bubbleTextColor = ResourceUtils.getColorFromApp(ColorIds.chartLabel)
    private var emptyTextColor = ResourceUtils.getColorFromApp(ColorIds.chartAccent)

    /**
     * The entry at each index gives the bottom label; drawLabels looks it up by the highlighted
     * entry's truncated x.
     */
    private val dateTimes = arrayListOf<String>()

    /**
     * In setData, an empty list shows the empty state even when entries exist.
     */
    private var xLabels: List<String> = emptyList()
    /**
     * Subtracted from the lowest y and added to the highest y to pad the left axis range; setData
     * overwrites both values.
     */
    var yLowestOffset: Float = 0F
    var yHighestOffset: Float = 0F
    private var label: String = ""
    /**
     * True ends the x axis at entryCount-1. False ends it at totalCount-1 and enables the
     * last-point dot shift in onDraw.
     */
    private var fillWidth = true
    private var entryCount: Int = 0
    private var totalCount: Int = 0
    /**
     * Null means no data. The binary search in findNearestIndex needs these entries in ascending x
     * order.
     */
    private var entries: List<Entry>? = null
    private var fillDrawable: Drawable? = null
    private val textSize = 14f
    private val labelTextSize = 10f
    private val bubblePadding = ResourceUtils.dimenToPx(DrawableIds.chartPadding)
    private val bubbleGap = ResourceUtils.dimenToPx(DrawableIds.chartSpacing)
    private val labelPadding = ResourceUtils.dimenToPx(DrawableIds.chartPadding)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val dotSize = 10f
    /**
     * Used as both the left and the right viewport offset, so the marker line and dot at the edges
     * are not clipped.
     */
    private val markerLineX = ResourceUtils.dimenToPx(DrawableIds.chartSideOffset)

    private val chart: LineChart
    private val overlay: OverlayView
    private val emptyText: TextView

    /**
     * A negative value means nothing is highlighted, and onDraw returns early.
     */
    private var highlightX: Float = -1f
    private var touchActive = false
    private var dragging = false
    private var downX = 0f
    private var downY = 0f

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // Setting the layer type again is a no-op here but still runs through the same path, so it
        // stays ahead of adding children.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)

        chart = LineChart(context).apply {
            layoutParams = LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.MATCH_PARENT
            )
        }
        addView(chart)

        overlay = OverlayView(context)
        addView(overlay, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))

        emptyText = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER
            }
            text = ResourceUtils.getStringFromView(this, StringIds.chartEmpty)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(emptyTextColor)
            gravity = Gravity.CENTER
            visibility = GONE
        }
        addView(emptyText)

        // setupChart must run before updateColors because updateColors styles the chart's left
        // axis. All three children start hidden or gone until setData decides which to show.
        setupChart()
        updateColors()
        ViewVisibilityUtils.setInvisible(chart)
        ViewVisibilityUtils.setInvisible(overlay)
        ViewVisibilityUtils.setGone(emptyText)
    }

    /**
     * Top offset is the label text height plus bubblePadding, and the bottom adds bubbleGap, so
     * the value and date labels fit outside the plot. Example: label height 13px, padding 8px and
     * gap 4px give top 21 and bottom 25. This replaces the fixed offsets set in setupChart.
     */
    private fun updateExtraOffsets() {
        val textPaint = Paint().apply { textSize = dpToPx(labelTextSize) }
        val fm = textPaint.fontMetrics
        val labelHeight = fm.descent - fm.ascent
        val bubbleHeight = labelHeight + bubblePadding
        val offset = bubbleHeight
        val bottomExtra = bubbleGap + offset

        chart.setViewPortOffsets(markerLineX, offset, markerLineX, bottomExtra)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The chart data is dropped, but visibility and highlightX stay as they were, so a
        // reattached view shows no line until setData runs again.
        clear()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Every child is laid out over the full size. The empty text is centered with integer
        // division: w=301 and text width 100 give l=100 and r=200.
        val w = right - left
        val h = bottom - top
        chart.layout(0, 0, w, h)
        overlay.layout(0, 0, w, h)
        if (ViewVisibilityUtils.isVisible(emptyText)) {
            val textWidth = emptyText.measuredWidth
            val textHeight = emptyText.measuredHeight
            val centerX = w / 2
            val centerY = h / 2
            val l = centerX - textWidth / 2
            val t = centerY - textHeight / 2
            val r = centerX + textWidth / 2
            val b = centerY + textHeight / 2
            emptyText.layout(l, t, r, b)
        }
        // Offsets are recomputed only when the bounds changed, because they depend on the label
        // size and not on the view size.
        if (changed) updateExtraOffsets()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The empty text is measured again with AT_MOST specs, so it wraps inside this view's
        // final measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        emptyText.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST)
        )
    }

    /**
     * Library zoom and highlighting are turned off, so only the custom touch listener and the
     * overlay show a highlight. The offsets passed here last only until updateExtraOffsets runs.
     */
    private fun setupChart() {
        chart.apply {
            description.isEnabled = false
            legend.isEnabled = false
            setDrawGridBackground(false)
            setScaleEnabled(false)
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setViewPortOffsets(70f, 15f, 10f, 30f)
            setHighlightPerTapEnabled(false)
            setHighlightPerDragEnabled(false)
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setDrawAxisLine(false)
                setDrawLabels(false)
            }
            axisLeft.apply {
                setDrawGridLines(false)
                setDrawAxisLine(false)
                setSpaceTop(0f)
                setSpaceBottom(0f)
                setDrawLabels(false)
            }
            axisRight.isEnabled = false
        }

        // Returning true consumes every event, so the chart's own gesture handling never runs.
        chart.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    dragging = false
                    // The parent is blocked from intercepting on DOWN, so a horizontal scroller
                    // cannot take the first touch.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    touchActive = true
                    updateHighlight(event)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    // The dragging state is kept until UP or CANCEL. Example: with touchSlop 8,
                    // dx=5 and dy=20 leave dragging false, so the parent may intercept the
                    // vertical scroll. dx=12 and dy=3 lock the gesture to the chart.
                    if (!dragging && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                        dragging = true
                    }
                    parent?.requestDisallowInterceptTouchEvent(dragging)
                    touchActive = true
                    updateHighlight(event)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchActive = false
                    dragging = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            true
        }
    }

    /**
     * Returns -1 when empty. Otherwise it returns the index whose x is closest to value, with a
     * tie going to the lower index. The binary search requires entries in ascending x order.
     * Example: x values 0,1,2,3 and value 1.5 end with low=1 and high=2, both 0.5 away, so 1 is
     * returned.
     */
    private fun findNearestIndex(entries: List<Entry>, value: Float): Int {
        if (entries.isEmpty()) return -1
        if (entries.size == 1) return 0
        if (value <= entries.first().x) return 0
        if (value >= entries.last().x) return entries.lastIndex

        var low = 0
        var high = entries.lastIndex
        // The early returns guarantee that value lies strictly between entries[low].x and
        // entries[high].x, and each step keeps that true while halving the range.
        while (high - low > 1) {
            // The unsigned shift halves the sum without a signed overflow.
            val mid = (low + high) ushr 1
            val midValue = entries[mid].x
            when {
                midValue == value -> return mid
                midValue < value -> low = mid
                else -> high = mid
            }
        }
        return if (abs(entries[low].x - value) <= abs(entries[high].x - value)) low else high
    }

    /**
     * Only touches inside the content rect count. The touch is mapped to a chart x value, clamped
     * to the data range and snapped to the nearest entry. The overlay is redrawn only when the
     * snapped x really changes.
     */
    private fun updateHighlight(event: MotionEvent) {
        if (!touchActive) return
        val list = entries ?: return
        if (list.isEmpty()) return

        val viewPort = chart.viewPortHandler.contentRect
        val isInside = !(event.x < viewPort.left || event.x > viewPort.right || event.y < viewPort.top || event.y > viewPort.bottom)
        if (!isInside) return

        // getValuesByTouchPoint returns doubles. The clamp below both bounds the value and
        // converts it to Float.
        val rawX = chart.getValuesByTouchPoint(event.x, event.y, YAxis.AxisDependency.LEFT).x
        val clampedX = when {
            rawX <= list.first().x -> list.first().x
            rawX >= list.last().x -> list.last().x
            else -> rawX.toFloat()
        }
        val idx = findNearestIndex(list, clampedX)

        if (idx in list.indices) {
            val entry = list[idx]
            val newX = entry.x
            // Example: entries at x 0..9 and a touch mapping to 6.4 give index 6 and newX 6. If 6
            // is already highlighted, no redraw happens.
            if (abs(newX - highlightX) > 0.1f) {
                highlightX = newX
                overlay.invalidate()
            }
        }
    }

    /**
     * Every field is replaced from chartData, then the view shows either the empty state or the
     * chart.
     */
    fun setData(
       chartData: BillChartData,
    ) {
        dateTimes.clear()
        // The field is cleared first, so a partial update never pairs new dates with old entries.
        entries = null

        dateTimes.addAll(chartData.dateTimeList)
        label = chartData.label
        fillWidth = chartData.fillWidth
        xLabels = chartData.xLabelList
        entryCount = chartData.entryList.size
        yHighestOffset = chartData.yHighestOffset
        yLowestOffset = chartData.yLowestOffset
        totalCount = chartData.totalCount
        entries = chartData.entryList

        if (entries.isNullOrEmpty() || xLabels.isEmpty()) {
            chart.clear()
            chart.setData(null)
            ViewVisibilityUtils.setInvisible(chart)
            ViewVisibilityUtils.setInvisible(overlay)
            ViewVisibilityUtils.setVisible(emptyText)
            highlightX = -1f
            // A layout pass is needed because onLayout positions the empty text only while it is
            // visible.
            requestLayout()
            invalidate()
            return
        }

        ViewVisibilityUtils.setGone(emptyText)
        ViewVisibilityUtils.setVisible(chart)
        ViewVisibilityUtils.setVisible(overlay)

        val chartEntries = entries ?: return
        val dataSet = LineDataSet(chartEntries, "").apply {
            setColor(lineColor)
            setLineWidth(1f)
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(true)
            mode = LineDataSet.Mode.LINEAR
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(false)
            setFillAlpha(255)
            // Inside apply, fillDrawable resolves to the data set's property, not to this view's
            // field.
            fillDrawable = createFillDrawable()
        }
        fillDrawable = dataSet.fillDrawable

        chart.data = LineData(dataSet)

        // Example: with x values 0..9, fillWidth gives a maximum of 9 and the line spans the full
        // width. fillWidth false with totalCount 30 gives a maximum of 29, so the line covers
        // about the first third.
        chart.xAxis.setAxisMinimum(0f)
        chart.xAxis.setAxisMaximum(
            if (fillWidth) (entryCount - 1).toFloat()
            else (totalCount - 1).toFloat()
        )

        val minValue = chartEntries.minOfOrNull { it.y } ?: 0f
        val maxValue = chartEntries.maxOfOrNull { it.y } ?: 1f
        // Example: y values 5..12 with offsets 1 and 2 give an axis of 4..14.
        chart.axisLeft.setAxisMinimum(minValue - yLowestOffset)
        chart.axisLeft.setAxisMaximum(maxValue + yHighestOffset)
        chart.invalidate()
        updateExtraOffsets()

        // The cached label index is reset, so a highlight at the same index as before still
        // reformats its text from the new data.
        overlay.resetLabels()
        // Posting lets pending layout and offset changes finish, so the overlay maps values to
        // pixels with the new viewport.
        post { highlightLastEntry() }
    }

    private fun highlightLastEntry() {
        val list = entries
        if (list.isNullOrEmpty()) return
        val lastX = list.last().x
        highlightX = lastX
        overlay.invalidate()
    }

    /**
     * highlightX and child visibility are left as they are.
     */
    private fun clear() {
        dateTimes.clear()
        xLabels = emptyList()
        entries = null
        fillDrawable = null
        chart.clear()
        chart.data = null
    }

    /**
     * The gradient is rebuilt on every draw from the current bounds and colors, so color changes
     * need only an invalidate. Stops: startColor at the top, startColor at alpha 100 at 30% of the
     * height, and endColor at the bottom.
     */
    private fun createFillDrawable(): Drawable {
        return object : Drawable() {
            val paint = Paint().apply {
                isAntiAlias = true
            }

            override fun draw(canvas: Canvas) {
                val bounds = bounds
                paint.shader = LinearGradient(
                    0f, bounds.top.toFloat(),
                    0f, bounds.bottom.toFloat(),
                    intArrayOf(
                        startColor,
                        Color.argb(100, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
                        endColor
                    ),
                    floatArrayOf(0f, 0.3f, 1f),
                    Shader.TileMode.CLAMP
                )
                canvas.drawRect(bounds, paint)
            }

            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            override fun getOpacity() = PixelFormat.TRANSLUCENT
        }
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * A new fill drawable is attached only if chart data already exists. Otherwise the next
     * setData creates one that reads the new colors.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        fillDrawable = null

        (chart.data?.getDataSetByIndex(0) as? LineDataSet)?.apply {
            // Inside apply this assigns the data set's fill drawable, not the view's field cleared
            // just above.
            fillDrawable = createFillDrawable()
        }
        chart.invalidate()
        overlay.invalidate()
    }

    /**
     * updateColors also recolors the current data set. A later setData applies lineColor to the
     * new set.
     */
    fun setLineColor(color: Int) {
        lineColor = color
        updateColors()
    }

    fun setAxisTextColor(color: Int) {
        axisTextColor = color
        updateColors()
    }

    /**
     * The overlay copies this color into its paint on each draw, so an invalidate is enough.
     */
    fun setHighlightLineColor(color: Int) {
        highlightLineColor = color
        overlay.invalidate()
    }

    fun setDotColor(color: Int) {
        dotColor = color
        overlay.invalidate()
    }

    fun setBubbleDotColor(color: Int) {
        bubbleDotColor = color
        overlay.invalidate()
    }

    fun setBubbleBackgroundColor(color: Int) {
        bubbleBackgroundColor = color
        overlay.invalidate()
    }

    fun setBubbleTextColor(color: Int) {
        bubbleTextColor = color
        overlay.invalidate()
    }

    fun setEmptyTextColor(color: Int) {
        emptyTextColor = color
        emptyText.setTextColor(color)
    }

    /**
     * The line color is applied only when chart data exists.
     */
    private fun updateColors() {
        setBackgroundColor(Color.TRANSPARENT)
        chart.setBackgroundColor(Color.TRANSPARENT)
        chart.axisLeft.setTextColor(axisTextColor)
        (chart.data?.getDataSetByIndex(0) as? LineDataSet)?.setColor(lineColor)
        chart.invalidate()
        overlay.invalidate()
    }

    /**
     * The baselines of the top and bottom labels, and the vertical span of the highlight line
     * between them.
     */
    private data class HighlightLabelBounds(
        val topBaseline: Float,
        val bottomBaseline: Float,
        val lineTop: Float,
        val lineBottom: Float,
    )

    /**
     * An inner class, so it reads the outer view's highlightX, entries, dateTimes, fillWidth and
     * color fields directly.
     */
    private inner class OverlayView(ctx: Context) : View(ctx) {
        private val strokeWidth = ResourceUtils.dimenToPx(DrawableIds.highlightLineWidth)
        private val dotRadius = ResourceUtils.dimenToPx(DrawableIds.highlightDotRadius)
        private val dashOn = ResourceUtils.dimenToPx(DrawableIds.chartSpacing)
        private val dashOff = ResourceUtils.dimenToPx(DrawableIds.highlightDashGap)
        private val labelInset = ResourceUtils.dimenToPx(DrawableIds.chartPadding)

        /**
         * The line is stroked with dashes of dashOn pixels separated by gaps of dashOff pixels.
         */
        private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = this@OverlayView.strokeWidth
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(dashOn, dashOff), 0f)
        }
        private val dotPaint = Paint(
            Paint.ANTI_ALIAS_FLAG
        ).apply { style = Paint.Style.FILL }
        /**
         * Center alignment makes the x passed to drawText the middle of the label.
         */
        private val textPaint = Paint(
            Paint.ANTI_ALIAS_FLAG
        ).apply {
            textSize = dpToPx(labelTextSize)
            textAlign = Paint.Align.CENTER
        }

        /**
         * These labels are cached for highlightIndex and rebuilt only when the index changes or
         * resetLabels runs.
         */
        private var xLabel: String = ""
        private var yLabel: String = ""
        private var highlightIndex: Int = -1

        init {
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }

        fun resetLabels() {
            highlightIndex = -1
            xLabel = ""
            yLabel = ""
        }

        // Value label sits at the top, date label at the bottom; the highlight line spans between them.
        private fun createLabelBounds(viewPort: RectF): HighlightLabelBounds {
            // Example: ascent -10, descent 3, height 200 and inset 4 give topBaseline 10,
            // bottomBaseline 197, lineTop 17 and lineBottom 183.
            val fm = textPaint.fontMetrics
            val topBaseline = -fm.ascent
            val bottomBaseline = height - fm.descent
            val lineTop = fm.descent + topBaseline + labelInset
            val lineBottom = fm.ascent + bottomBaseline - labelInset
            return HighlightLabelBounds(
                topBaseline = topBaseline,
                bottomBaseline = bottomBaseline,
                lineTop = lineTop,
                lineBottom = lineBottom,
            )
        }

        private fun drawLabels(
            canvas: Canvas,
            x: Float,
            viewPort: RectF,
            entry: Entry,
            bounds: HighlightLabelBounds
        ) {
            // The label index is x truncated and clamped to 0..entryCount-1. A date missing at
            // that index gives an empty label.
            val idx = entry.x.toInt().coerceIn(0, entryCount - 1)
            if (idx != highlightIndex) {
                highlightIndex = idx
                xLabel = dateTimes.getOrElse(idx) { "" }
                // Two decimals in the default locale, so 3.14159 becomes "3.14".
                yLabel = String.format("%.2f", entry.y)
            }

            // The label center is clamped so the text stays inside the viewport minus
            // labelPadding. Example: viewport 0..300, padding 8 and text width 40 keep the center
            // within 28..272. If the range is empty, coerceAtMost runs last and wins.
            val yLabelX = x.coerceAtLeast(
                viewPort.left + labelPadding + textPaint.measureText(yLabel) / 2f,
            ).coerceAtMost(
                viewPort.right - labelPadding - textPaint.measureText(yLabel) / 2f,
            )

            val xLabelX = x.coerceAtLeast(
                viewPort.left + labelPadding + textPaint.measureText(xLabel) / 2f,
            ).coerceAtMost(
                viewPort.right - labelPadding - textPaint.measureText(xLabel) / 2f,
            )

            canvas.drawText(yLabel, yLabelX, bounds.topBaseline, textPaint)
            canvas.drawText(xLabel, xLabelX, bounds.bottomBaseline, textPaint)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // -1 from setData's empty path, or no touch or post yet, means there is nothing to
            // draw.
            if (highlightX < 0f) return
            val list = entries ?: return

            val currentEntry = list.firstOrNull {
                // highlightX is always copied from an entry's x, so the 0.5 tolerance finds that
                // entry. The first match wins.
                abs(it.x - highlightX) < 0.5f
            } ?: return

            // The entry is converted from chart values to view pixels with the left axis
            // transform.
            val pos = chart.getPixelForValues(
                currentEntry.x,
                currentEntry.y,
                YAxis.AxisDependency.LEFT
            )
            var x = pos.x.toFloat()
            val y = pos.y.toFloat()

            val viewPort = chart.viewPortHandler.contentRect

            // When the axis extends to totalCount and the last entry sits at its end, x is moved
            // left by the dot radius, but never past the viewport's left edge. Example: totalCount
            // 10 with last x 9 is shifted.
            if (!fillWidth && abs(currentEntry.x - list.last().x) < 0.5f) {
                val xAxis = chart.xAxis
                if (currentEntry.x >= xAxis.axisMaximum - 0.5f) {
                    x = (x - dotRadius).coerceAtLeast(viewPort.left)
                }
            }
            // Paint colors are assigned on every draw, so the setters need only an invalidate.
            linePaint.color = highlightLineColor
            dotPaint.color = dotColor
            textPaint.color = bubbleTextColor

            val labelBounds = createLabelBounds(viewPort)
            // The line is drawn before the dot, so the dot covers the dashes where they cross.
            canvas.drawLine(x, labelBounds.lineTop, x, labelBounds.lineBottom, linePaint)
            canvas.drawCircle(x, y, dotRadius, dotPaint)

            drawLabels(canvas, x, viewPort, currentEntry, labelBounds)
        }
    }
}
