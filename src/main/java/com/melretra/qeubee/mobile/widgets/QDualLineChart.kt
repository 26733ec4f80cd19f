/*
 * Draws a mirrored line chart in a custom View: top values rise above a central axis, bottom
 * values fall below it, a diff series is plotted on the same scale, and gradient fills run from
 * each line to the axis. setData stores the series and scale, measures tick labels, lays out
 * chartRect and centerY, rebuilds the five paths and invalidates, and onSizeChanged repeats the
 * layout and path building. onDraw paints labels, fills and lines, then a crosshair and Tooltip
 * when a point is selected. onTouchEvent feeds a GestureDetector and decides whether a drag
 * belongs to the chart or to the parent, and taps or long-press drags move selectedIndex through
 * updateSelection.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.graphics.toColorInt
import app.chart.DualLineChartData
import app.chart.TimePointData
import app.resources.R
import kotlin.math.abs

/**
 * chartRect is first assigned inside setData. Every drawing, layout and touch method returns early
 * while chartData is null, and chartData only becomes non-null in that same setData call, which
 * keeps them from reading the lateinit field too early.
 */
class QDualLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    // --- 数据与状态 ---
    private var chartData: DualLineChartData? = null
    /**
     * Data value that maps to half the plot height on either side of centerY. When it is 0 or
     * below, onDraw skips everything. buildPaths does not clamp, so a value above it is drawn past
     * chartRect.
     */
    private var maxValue: Float = 0f // 坐标缩放比例
    /**
     * Read only by updateGradients, where it is divided by maxValue to place the strong end of the
     * upper gradient.
     */
    private var realTopMax: Float = 0f // 实际上方最大值
    /**
     * Plays the same role as realTopMax for the lower fill and is also divided by maxValue.
     */
    private var realBottomMax: Float = 0f // 实际下方最大绝对值
    /**
     * Stays -1 until a point is picked; setData resets it to -1.
     */
    private var selectedIndex = -1
    /**
     * Toggled by single taps and set by updateSelection. onDraw needs both this flag and a valid
     * selectedIndex, so a tap before any point is picked flips it without drawing anything.
     */
    private var hasSelection = false

    // --- Path 对象 ---
    private val topLinePath = Path()
    private val bottomLinePath = Path()
    private val diffLinePath = Path()
    /**
     * The fill paths run from the axis to each point and back to the axis, while the line paths
     * only join the points.
     */
    private val topFillPath = Path()
    private val bottomFillPath = Path()

    // --- 画笔对象 ---
    private val topLinePaint: Paint
    private val bottomLinePaint: Paint
    private val diffLinePaint: Paint
    private val topFillPaint: Paint
    private val bottomFillPaint: Paint
    private val gridPaint: Paint
    private val textPaint: TextPaint
    private val crosshairPaint: Paint

    // --- 布局相关 ---
    private lateinit var chartRect: RectF
    /**
     * centerY is the vertical middle of chartRect and stands for zero in all three series; it is
     * recomputed together with chartRect in layoutChartRect.
     */
    private var centerY = 0f
    private var yLabelWidth = 0f
    private var xLabelHeight = 0f
    /**
     * drawYAxis places these entries by index, so their top-to-bottom screen order matters.
     */
    private var yTicks: List<Float> = emptyList()

    // --- 样式配置 (从 XML 加载) ---
    private var topLineColor: Int
    private var bottomLineColor: Int
    private var diffLineColor: Int
    private var topFillStartColor: Int
    private var topFillEndColor: Int
    private var bottomFillStartColor: Int
    private var bottomFillEndColor: Int
    private var xLabelColor: Int
    private var yLabelColor: Int
    private var labelTextSize: Float
    private var gridColor: Int
    private var gridStrokeWidth: Float
    private var xLabelPaddingTop: Float
    private var yLabelPadding: Float

    private var crosshairColor: Int
    private var tooltipBackgroundColor: Int
    private var tooltipTextColor: Int
    private var topLabel: String
    private var bottomLabel: String
    private var diffLabel: String
    private var timeLabel: String
    private var topValueColor: Int
    private var bottomValueColor: Int
    private var diffValueColor: Int
    private var tooltip: Tooltip? = null

    // --- 手势相关 ---
    private val gestureDetector: GestureDetector
    /**
     * System touch slop in pixels. onTouchEvent waits until the finger moves farther than this on
     * either axis before choosing a gesture direction.
     */
    private val touchSlop: Int
    /**
     * Set by onLongPress and cleared only on UP or CANCEL. While it is set, horizontal moves drag
     * the selection and onTouchEvent keeps consuming events.
     */
    private var isLongPressed = false
    private var touchDownX = 0f
    private var touchDownY = 0f
    // 用于存储本次手势的锁定结果 (null=未决, true=横向, false=纵向)
    private var gestureAxisLock: Boolean? = null

    /**
     * Holds the selected point and sizes a four-row box for it. updateData must run before draw,
     * because draw returns while data is null and relies on the boxWidth and boxHeight computed
     * there.
     */
    private class Tooltip(
        private val context: Context,
        private val cornerRadius: Float = 12f,
        private val backgroundColor: Int,
        private val textColor: Int,
        private val topMarkerColor: Int,
        private val bottomMarkerColor: Int,
        private val diffMarkerColor: Int,
        private val topLabel: String,
        private val bottomLabel: String,
        private val diffLabel: String,
        private val label: String,
    ) {
        // 悬浮窗的位置和大小
        var boxWidth = 0f
            private set
        var boxHeight = 0f
            private set
        private var data: TimePointData? = null

        // 悬浮窗各个部分的画笔
        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@Tooltip.backgroundColor
        }
        private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@Tooltip.textColor
            // Fixed in pixels and independent of labelTextSize, so tooltip text does not follow
            // the axis label size.
            textSize = 28f
        }

        // 颜色标记的画笔
        private val topMarkerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@Tooltip.topMarkerColor
        }
        private val bottomMarkerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@Tooltip.bottomMarkerColor
        }

        // Diff 画笔
        private val diffMarkerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@Tooltip.diffMarkerColor
        }

        // 预设的尺寸和间距
        private val padding = 20f
        private val rowSpacing = 15f
        private val markerRadius = 10f
        private val markerGap = 15f // 颜色标记与文字之间的间隙

        /**
         * Only measures and stores the point; it does not invalidate, so the redraw comes from
         * updateSelection.
         */
        fun updateData(data: TimePointData) {
            this.data = data

            // --- 重新计算布局 ---

            // 测量所有需要显示的文字
            val timeText = "$label: ${data.formattedTime}"
            val topText = "$topLabel: ${data.topValue}"
            val bottomText = "$bottomLabel: ${data.bottomValue}"
            val diffText = "$diffLabel: ${data.diffValue}"

            val timeWidth = textPaint.measureText(timeText)
            val topWidth = textPaint.measureText(topText)
            val bottomWidth = textPaint.measureText(bottomText)
            val diffWidth = textPaint.measureText(diffText)

            // 计算盒子的宽度
            val maxWidth = maxOf(timeWidth, topWidth, bottomWidth, diffWidth)
            // 宽度 = 左右内边距 + 标记直径 + 标记与文字间隙 + 最长文字宽度
            boxWidth = padding * 2 + markerRadius * 2 + markerGap + maxWidth

            // 计算盒子的高度
            // 高度 = 上下内边距 + 4 行文字高度 + 3 个行间距
            val textHeight = textPaint.fontMetrics.run { descent - ascent }
            // With a font whose ascent is -26 and descent 7, textHeight is 33 and the box is 40 +
            // 132 + 45 = 217 px tall.
            boxHeight = padding * 2 + textHeight * 4 + rowSpacing * 3
        }

        /**
         * x and y are the box's top-left corner in view coordinates. Rows are laid out downward
         * from y + padding by advancing currentY.
         */
        fun draw(canvas: Canvas, x: Float, y: Float) {
            val data = this.data ?: return

            // 1. 绘制背景圆角矩形
            val bgRect = RectF(x, y, x + boxWidth, y + boxHeight)
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, backgroundPaint)

            var currentY = y + padding

            val textHeight = textPaint.fontMetrics.run { descent - ascent }

            // 辅助函数，用于绘制一行
            fun drawTooltipRow(label: String, value: Any?, markerPaint: Paint? = null) {
                // An empty label prints the value alone instead of leaving a leading space.
                val text = if (label.isEmpty()) {
                    "${value}"
                } else {
                    "$label $value"
                }
                // Because textHeight is descent minus ascent, this reduces to currentY minus
                // ascent, which puts the top of the ascent on currentY; with an ascent of -26 the
                // baseline sits 26 px below currentY.
                val textY = currentY + (textHeight - textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent) / 2

                if (markerPaint != null) {
                    // 绘制带颜色标记的行
                    val markerY = currentY + textHeight / 2
                    // The marker is centred vertically in its row, and the text starts after the
                    // marker diameter plus markerGap, matching the width reserved in updateData.
                    canvas.drawCircle(x + padding + markerRadius, markerY, markerRadius, markerPaint)
                    canvas.drawText(text, x + padding + markerRadius * 2 + markerGap, textY, textPaint)
                } else {
                    // 绘制时间行 (无标记)
                    canvas.drawText(text, x + padding, textY, textPaint)
                }

                // 移动到下一行
                currentY += textHeight + rowSpacing
            }

            // 绘制 4 行
            drawTooltipRow(label, data.formattedTime) // 1. 时间
            // The value rows show tooltipTopValue and tooltipBottomValue from the point, not the
            // topValue and bottomValue used for plotting.
            drawTooltipRow(topLabel, data.tooltipTopValue, topMarkerPaint) // 2. Top
            drawTooltipRow(bottomLabel, data.tooltipBottomValue, bottomMarkerPaint) // 3. Bottom
            drawTooltipRow(diffLabel, data.diffValue, diffMarkerPaint) // 4. Diff
        }
    }

    /**
     * Attributes must be read before applyColors runs and before the Tooltip is built, because
     * both copy the resolved colors and labels; the Tooltip keeps its own copies afterwards.
     */
    init {
        // 定义默认颜色 (如果 XML 中未设置)
        val defaultTopColor = "#00B563".toColorInt() // Green
        val defaultBottomColor = "#FF333A".toColorInt() // Red
        val defaultDiffColor = "#FFC107".toColorInt() // Amber

        val defaultGridColor = "#FFEBC8".toColorInt()
        val defaultLabelColor = "#FFEBC8".toColorInt()

        touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        topLinePaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }
        bottomLinePaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }
        diffLinePaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3f }
        topFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        bottomFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        crosshairPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f
        }

        context.obtainStyledAttributes(attrs, R.styleable.QDualLineChart).apply {
            topLineColor = getColor(R.styleable.QDualLineChart_DualTopLine, defaultTopColor)
            bottomLineColor =
                getColor(R.styleable.QDualLineChart_DualBottomLine, defaultBottomColor)
            diffLineColor = getColor(R.styleable.QDualLineChart_DualDiffLine, defaultDiffColor)

            // Without an explicit fill start color, the line color is reused at alpha 50 out of
            // 255, so the fill is a faint tint of its line.
            topFillStartColor = getColor(
                R.styleable.QDualLineChart_DualTopFillStart,
                Color.argb(
                    50,
                    Color.red(topLineColor),
                    Color.green(topLineColor),
                    Color.blue(topLineColor)
                )
            )
            // A transparent end color lets the fill fade out toward the axis.
            topFillEndColor = getColor(R.styleable.QDualLineChart_DualTopFillEnd, Color.TRANSPARENT)

            bottomFillStartColor = getColor(
                R.styleable.QDualLineChart_DualBottomFillStart,
                Color.argb(
                    50,
                    Color.red(bottomLineColor),
                    Color.green(bottomLineColor),
                    Color.blue(bottomLineColor)
                )
            )
            bottomFillEndColor =
                getColor(R.styleable.QDualLineChart_DualBottomFillEnd, Color.TRANSPARENT)

            xLabelColor = getColor(R.styleable.QDualLineChart_DualxLabelColor, defaultLabelColor)
            yLabelColor = getColor(R.styleable.QDualLineChart_DualyLabelColor, defaultLabelColor)
            labelTextSize =
                getDimension(R.styleable.QDualLineChart_DualLabelTextSize, 30f)

            gridColor = getColor(R.styleable.QDualLineChart_DualGridColor, defaultGridColor)
            gridStrokeWidth =
                getDimension(R.styleable.QDualLineChart_DualGridStrokeWidth, 2f)
            xLabelPaddingTop =
                getDimension(R.styleable.QDualLineChart_DualXLabelPadding, 10f)
            yLabelPadding =
                getDimension(R.styleable.QDualLineChart_DualYLabelPadding, 15f)

            crosshairColor =
                getColor(R.styleable.QDualLineChart_DualCrosshairColor, Color.WHITE)
            tooltipBackgroundColor = getColor(
                R.styleable.QDualLineChart_DualTooltipBackground,
                Color.parseColor("#d9152c2d")
            )
            tooltipTextColor =
                getColor(R.styleable.QDualLineChart_DualTooltipTextColor, defaultLabelColor)

            topLabel = getString(R.styleable.QDualLineChart_topLabel) ?: "Top"
            bottomLabel = getString(R.styleable.QDualLineChart_bottomLabel) ?: "Bottom"
            diffLabel = getString(R.styleable.QDualLineChart_diffLabel) ?: "Diff"

            timeLabel = getString(R.styleable.QDualLineChart_timeLabel) ?: "Time"
            topValueColor = getColor(R.styleable.QDualLineChart_topValueColor, defaultTopColor)
            bottomValueColor =
                getColor(R.styleable.QDualLineChart_bottomValueColor, defaultBottomColor)
            diffValueColor = getColor(R.styleable.QDualLineChart_diffValueColor, defaultDiffColor)

            // No attribute is read from the TypedArray after this call.
            recycle()
        }

        // View 本身不获取焦点
        isFocusable = false
        isFocusableInTouchMode = false
        // Copies the resolved colors, grid width and text size into the paints created above.
        applyColors()

        tooltip = Tooltip(
            context,
            backgroundColor = tooltipBackgroundColor,
            textColor = tooltipTextColor,
            topMarkerColor = topValueColor,
            bottomMarkerColor = bottomValueColor,
            diffMarkerColor = diffValueColor,
            topLabel = topLabel,
            bottomLabel = bottomLabel,
            diffLabel = diffLabel,
            label = timeLabel
        )

        gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                // A long press both marks the gesture as a drag and selects the point under the
                // finger, so the tooltip appears before any movement.
                override fun onLongPress(e: MotionEvent) {
                    isLongPressed = true
                    // 锁定后，一旦触发长按，就确保禁止父容器拦截
                    parent.requestDisallowInterceptTouchEvent(true)
                    updateSelection(e.x)
                }

                // Taps alternate between showing and hiding, and a showing tap selects the point
                // under it. A tap after a long press hides the tooltip, because updateSelection
                // left hasSelection true.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // 切换选中状态
                    hasSelection = !hasSelection
                    if (hasSelection) {
                        // 如果是选中，更新一次数据
                        updateSelection(e.x)
                    }
                    invalidate() // 刷新视图以绘制或移除悬浮窗
                    return true
                }
            })
    }

    /**
     * 核心方法：设置图表数据。
     */
    fun setData(data: DualLineChartData, yMax: Float, realTopYMax: Float, realBottomYMax: Float) {
        // A new data set always starts with the tooltip hidden; selectedIndex is cleared too.
        hasSelection = false
        selectedIndex = -1
        this.chartData = data
        this.maxValue = yMax
        this.realTopMax = realTopYMax
        this.realBottomMax = realBottomYMax

        // 1. 缓存旧的宽度
        val oldYLabelWidth = yLabelWidth

        // 2. 执行布局计算
        measureLabels() // 这会更新 yLabelWidth
        // Layout also runs here, not only in onSizeChanged, so paths can be built at once when the
        // view already has a size. Before the first layout the width is 0, buildPaths returns, and
        // onSizeChanged does the work later.
        layoutChartRect() // 这会更新 chartRect

        // 3. 如果宽度变化了，就请求布局，让 onMeasure 重新运行
        if (abs(yLabelWidth - oldYLabelWidth) > 1f) { // 使用一点容差避免浮点数问题
            // Only a label width change of more than one pixel requests layout, for instance when
            // maxValue goes from a two-digit to a three-digit number.
            requestLayout()
        }

        // 4. 构建路径并刷新
        buildPaths()
        invalidate() // 刷新屏幕
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Before setData there is nothing to lay out, and chartRect is still unassigned.
        if (chartData == null) return
        layoutChartRect()
        buildPaths()
    }

    /**
     * 核心方法：构建 Path。
     */
    private fun buildPaths() {
        val data = chartData ?: return
        val points = data.points
        // The width check comes before the resets, so when it fails the paths keep whatever they
        // held before.
        if (points.isEmpty() || chartRect.width() <= 0) return

        // 1. 重置 Paths
        topLinePath.reset()
        bottomLinePath.reset()
        diffLinePath.reset()
        topFillPath.reset()
        bottomFillPath.reset()

        // 2. 计算点间距
        // Spacing comes from totalPoint, not from the number of points received, so a partial
        // series stops short of the right edge. For example, 600 px over 240 slots gives 2.5 px,
        // and 120 points end at left + 297.5. coerceAtLeast(1) prevents division by zero.
        val xGap = chartRect.width() / data.totalPoint.coerceAtLeast(1)

        var firstX: Float? = null
        var lastX: Float? = null

        points.forEachIndexed { i, point ->
            // 计算浮点坐标
            val x = chartRect.left + i * xGap
            // With maxValue 100 and a 400 px plot, half the height is 200, so topValue 50 lands
            // 100 px above centerY and bottomValue 25 lands 50 px below it. Bottom values are
            // added, so positive ones are drawn downward.
            val topHeight = (point.topValue / maxValue) * (chartRect.height() / 2)
            val yTop = centerY - topHeight

            val bottomHeight = (point.bottomValue / maxValue) * (chartRect.height() / 2)
            val yBottom = centerY + bottomHeight

            // The diff series follows the top direction: positive diffs go above the axis and
            // negative ones go below it.
            val yDiff =
                centerY - (point.diffValue / maxValue) * (chartRect.height() / 2)

            if (i == 0) {
                topLinePath.moveTo(x, yTop)
                bottomLinePath.moveTo(x, yBottom)
                diffLinePath.moveTo(x, yDiff)
                // Fill 路径从中轴线开始
                topFillPath.moveTo(x, centerY)
                bottomFillPath.moveTo(x, centerY)
            } else {
                topLinePath.lineTo(x, yTop)
                bottomLinePath.lineTo(x, yBottom)
                diffLinePath.lineTo(x, yDiff)
            }

            // Fill 路径填充到线
            topFillPath.lineTo(x, yTop)
            bottomFillPath.lineTo(x, yBottom)

            if (i == 0) firstX = x
            lastX = x
        }

        // 3. Fill 路径闭合
        if (lastX != null && firstX != null) {
            topFillPath.lineTo(lastX, centerY)
            topFillPath.close()

            bottomFillPath.lineTo(lastX, centerY)
            bottomFillPath.close()
        }
    }

    /**
     * 应用颜色到画笔。
     */
    private fun applyColors() {
        // textPaint starts with the x-label color here, but drawYAxis and drawXLabels each set
        // color and alignment again before drawing.
        topLinePaint.color = topLineColor
        bottomLinePaint.color = bottomLineColor
        diffLinePaint.color = diffLineColor
        gridPaint.color = gridColor
        gridPaint.strokeWidth = gridStrokeWidth
        textPaint.color = xLabelColor
        textPaint.textSize = labelTextSize

        crosshairPaint.color = crosshairColor
    }

    /**
     * 测量坐标轴标签文字尺寸。
     */
    private fun measureLabels() {
        // 1. 计算 Y 轴刻度
        yTicks = if (maxValue > 0) {
            // Both halves list magnitudes, so the lower labels read positive even though they
            // stand for values below the axis.
            listOf(
                maxValue, maxValue / 2, 0f, maxValue / 2, maxValue
            )
        } else {
            // With no positive scale only a zero tick is kept. onDraw skips drawing in that case,
            // so this tick only feeds the width measurement.
            listOf(0f)
        }

        // 2. 测量 Y 轴最大文字宽度
        val bounds = Rect()
        // 取最大值（最长的文字）来计算宽度
        val longestYLabel = yTicks.firstOrNull()?.toInt() ?: 0
        val yLabelText = String.format("%d", longestYLabel)
        textPaint.getTextBounds(yLabelText, 0, yLabelText.length, bounds)
        yLabelWidth = bounds.width() + yLabelPadding // 加上内边距

        // 3. 测量 X 轴文字高度
        textPaint.getTextBounds("00:00", 0, 5, bounds)
        xLabelHeight = bounds.height() + xLabelPaddingTop // 加上内边距
    }

    /**
     * 计算图表的主绘图区域 (chartRect)。
     */
    private fun layoutChartRect() {
        // 主图的绘图区域
        chartRect = RectF(
            paddingLeft + yLabelWidth,
            paddingTop + labelTextSize / 2,
            width.toFloat() - paddingRight,
            height - paddingBottom - xLabelHeight
        )
        // The left edge leaves room for the y labels, the bottom leaves xLabelHeight for the time
        // labels, and the top leaves half a text size above the top tick label, whose baseline
        // sits a third of the text size below chartRect.top.
        centerY = chartRect.top + chartRect.height() / 2
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 1. 检查是否有数据
        if (chartData == null || maxValue <= 0) return

        drawYAxis(canvas) // 2. 绘制 Y 轴刻度
        drawXLabels(canvas) // 3. 绘制 X 轴刻度

        // Gradients are rebuilt every frame from the current chartRect, so a size change needs no
        // extra step. Fills are drawn before lines so the lines stay on top.
        updateGradients()
        // 5. 绘制填充区域
        canvas.drawPath(topFillPath, topFillPaint)
        canvas.drawPath(bottomFillPath, bottomFillPaint)

        // 6. 绘制折线
        canvas.drawPath(topLinePath, topLinePaint)
        canvas.drawPath(bottomLinePath, bottomLinePaint)
        canvas.drawPath(diffLinePath, diffLinePaint)

        // 7. 如果有选中，绘制十字准星和悬浮窗
        if (hasSelection && selectedIndex != -1) {
            drawCrosshair(canvas)
            drawTooltip(canvas)
        }
    }

    /**
     * 绘制Y轴刻度值。
     */
    private fun drawYAxis(canvas: Canvas) {
        textPaint.color = yLabelColor
        textPaint.textAlign = Paint.Align.LEFT
        // Half of the plot height. The ticks at indices 1 and 3 therefore sit a quarter of the
        // height in from the top and bottom edges.
        val paintDestV = chartRect.height() / 2f

        yTicks.forEachIndexed { index, tick ->
            val y = when (index) {
                0 -> chartRect.top // 上方最大值
                1 -> chartRect.top + paintDestV / 2 // 上方中间值
                2 -> centerY // 中间值
                3 -> centerY + paintDestV / 2 // 下方中间值
                4 -> chartRect.bottom // 下方最大值

                else -> 0f
            }
            // 零值位置绘制中轴线
            if (tick == 0f) {
                // Only the zero tick gets a line, so the axis is the single grid line drawn.
                canvas.drawLine(
                    chartRect.left,
                    y,
                    chartRect.right,
                    y,
                    gridPaint
                )
            }
            val text = String.format("%d", tick.toInt())
            // chartRect.left minus yLabelWidth equals paddingLeft, so labels start at the padding.
            // Adding a third of the text size moves the baseline down to roughly centre the digits
            // on the tick.
            canvas.drawText(text, chartRect.left - yLabelWidth, y + labelTextSize / 3, textPaint)
        }
        gridPaint.pathEffect = null
    }

    /**
     * 绘制X轴刻度值。
     */
    private fun drawXLabels(canvas: Canvas) {
        // Color and alignment are set here because drawYAxis changes the color, and this method
        // leaves the alignment at RIGHT for the next frame.
        textPaint.color = xLabelColor
        textPaint.textAlign = Paint.Align.LEFT
        // The three time labels are fixed text at the left edge, the centre and the right edge;
        // they do not depend on chartData.
        canvas.drawText(
            "09:00",
            chartRect.left,
            chartRect.bottom + xLabelHeight - 5f,
            textPaint
        )

        // 中间标签居中
        textPaint.textAlign = Paint.Align.CENTER
        canvas.drawText(
            "13:00",
            chartRect.centerX(),
            chartRect.bottom + xLabelHeight - 5f,
            textPaint
        )

        // 最右侧标签居右
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(
            "17:00",
            chartRect.right,
            chartRect.bottom + xLabelHeight - 5f,
            textPaint
        )
    }

    /**
     * With a 400 px plot, maxValue 100 and realTopMax 80, topOffset is 200 × 0.2 = 40, so the
     * strong color starts where a value of 80 is drawn, and CLAMP keeps that color above it. The
     * lower gradient mirrors this from centerY down to chartRect.bottom minus its offset, with the
     * colors swapped so both fills are strongest at their line.
     */
    private fun updateGradients() {
        // 1. 检查高度是否有效，防止 NaN
        if (chartRect.height() > 0) {

            // 2. 计算上方渐变的 Y 坐标
            // y = chartRect.top + (chartRect.height() / 2) * (1 - (当前最大值 / 历史最大值))
            val topOffset =
                (chartRect.height() / 2f) * (1 - realTopMax / maxValue)

            // 3. 应用上方渐变
            topFillPaint.shader = LinearGradient(
                0f,
                chartRect.top + topOffset, // 渐变起始点 (实线位置)
                0f,
                centerY,                    // 渐变结束点 (中轴线)
                topFillStartColor,          // 起始颜色 (靠近实线)
                topFillEndColor,            // 结束颜色 (中轴线)
                Shader.TileMode.CLAMP
            )

            // 4. 计算下方渐变的 Y 坐标
            // Y 偏移量基于 1/2 图表高度 * (1 - 实际下方最大绝对值 / 当前 Y 轴最大值)
            val bottomOffset =
                (chartRect.height() / 2f) * (1 - realBottomMax / maxValue)

            // 5. 应用下方渐变
            bottomFillPaint.shader = LinearGradient(
                0f,
                centerY,                    // 渐变起始点 (中轴线)
                0f,
                chartRect.bottom - bottomOffset, // 渐变结束点 (实线位置)
                bottomFillEndColor,         // 起始颜色 (中轴线)
                bottomFillStartColor,       // 结束颜色 (靠近实线)
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * 绘制竖向的十字准星线。
     */
    private fun drawCrosshair(canvas: Canvas) {
        val data = chartData ?: return
        val points = data.points
        if (selectedIndex < 0 || selectedIndex >= points.size) return

        // 计算选中点的 X 坐标
        val spacePerPoint = chartRect.width() / data.totalPoint.coerceAtLeast(1)
        // Uses the same spacing as buildPaths, so the line passes through the selected point's x.
        val selectedX = chartRect.left + selectedIndex * spacePerPoint

        // 绘制从上到下的垂直线
        canvas.drawLine(
            selectedX,
            chartRect.top,
            selectedX,
            chartRect.bottom,
            crosshairPaint
        )
    }

    /**
     * 绘制选中点的数据悬浮窗。
     */
    private fun drawTooltip(canvas: Canvas) {
        val data = chartData ?: return
        val points = data.points
        if (selectedIndex < 0 || selectedIndex >= points.size) return
        val tooltip = tooltip ?: return


        // 1. 计算选中点的 X 坐标
        val spacePerPoint = chartRect.width() / data.totalPoint.coerceAtLeast(1)
        val selectedX = chartRect.left + selectedIndex * spacePerPoint

        // 2. 计算悬浮窗的 X 坐标，以选中点为中心
        var boxStartX = selectedX - (tooltip.boxWidth / 2)

        val verticalMargin = 10f // 悬浮窗距离图表顶部的距离
        // The box is pinned near the top of the plot and does not follow the point's y value.
        val finalY: Float = chartRect.top + verticalMargin

        if (boxStartX < 0f) {
            // 左侧越界
            boxStartX = 10f
        }
        // With a 1080 px view, a 300 px box and selectedX 1000, the box would span 850 to 1150, so
        // it moves to 770. The right check runs after the left one, so a box wider than the view
        // ends up at width − boxWidth − 10 even if that is negative.
        val finalX: Float = if (boxStartX + tooltip.boxWidth > width) {
            // 右侧越界
            width - tooltip.boxWidth - 10f // width 是 View 的总宽度
        } else {
            boxStartX
        }

        // 3. 绘制 Tooltip
        tooltip.draw(canvas, finalX, finalY)
    }

    /**
     * Every event goes to the GestureDetector first, including DOWN, which it needs to time long
     * presses and to detect taps.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 1. 让 GestureDetector 优先处理，以识别长按和单击 (用于显示/隐藏)
        val gestureHandled = gestureDetector.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                gestureAxisLock = null // 重置手势锁定

                // 2. 立即禁止父容器拦截事件
                parent.requestDisallowInterceptTouchEvent(true)
                return true // 必须返回 true 才能接收到后续的 MOVE 和 UP
            }

            MotionEvent.ACTION_MOVE -> {
                // 3. 判断滑动方向
                if (gestureAxisLock == null) {
                    val deltaX = abs(event.x - touchDownX)
                    val deltaY = abs(event.y - touchDownY)

                    // 确保移动超过了系统的最小滑动距离
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        if (deltaY > deltaX) {
                            // 纵向滑动更大: 视为页面滑动
                            gestureAxisLock = false
                            // From here the parent can take over the rest of the gesture,
                            // including one that began with a long press.
                            parent.requestDisallowInterceptTouchEvent(false) // 允许父容器接管
                        } else {
                            // 横向滑动更大或相等: 视为图表手势
                            gestureAxisLock = true
                            // 保持 parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }

                // 4. 如果是图表手势 (gestureAxisLock == true)，则处理长按拖动
                if (gestureAxisLock == true && isLongPressed) {
                    // 拖动时更新数据
                    updateSelection(event.x)
                    // 保持 parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            // UP clears isLongPressed before the final return, so only the detector's result
            // decides whether UP is consumed. The selection and tooltip stay visible after
            // release.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 5. 释放所有锁定
                parent.requestDisallowInterceptTouchEvent(false) // 释放父容器
                isLongPressed = false // 释放长按状态
                gestureAxisLock = null // 释放手势锁
            }
        }

        // 6. 如果 GestureDetector 处理了 (如长按或单击)，或仍在长按中，则消费事件
        return gestureHandled || isLongPressed
    }

    /**
     * 根据 X 坐标更新选中索引和悬浮窗数据。
     */
    private fun updateSelection(x: Float) {
        val data = chartData ?: return
        val points = data.points
        // An empty series leaves the selection unchanged.
        if (points.isEmpty()) return

        // 确保 x 在图表区域内
        val clampedX = (x - chartRect.left).coerceIn(0f, chartRect.width())

        // With a 600 px width and totalPoint 240 the spacing is 2.5 px. A touch 101 px right of
        // chartRect.left gives 40.4, which truncates to index 40, so the point at or left of the
        // finger is picked.
        val spacePerPoint = chartRect.width() / data.totalPoint.coerceAtLeast(1)

        // 计算最接近的点索引
        val index = (clampedX / spacePerPoint).toInt()

        // 限制索引范围
        val newSelectedIndex = index.coerceIn(0, points.size - 1)

        // The index is capped at the last received point: with 120 points, a touch near the right
        // edge gives 240 and selects 119. Measuring and redrawing happen only when the index
        // changes, so dragging within one slot does nothing.
        if (newSelectedIndex != selectedIndex) {
            selectedIndex = newSelectedIndex
            hasSelection = true
            tooltip?.updateData(points[newSelectedIndex])
            invalidate() // 刷新视图
        }
    }
}
