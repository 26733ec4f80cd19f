/*
 * Draws a single-day trend line with a gradient fill, optional grid and y-axis labels, and a
 * touch-driven crosshair with a tooltip overlay. The outer FrameLayout holds an inner drawing view
 * and an inflated tooltip view. setChartData first rebuilds the tooltip field rows when the
 * tooltip config changes, then hands the data to the inner view. The inner view stores hashes of
 * data, config, base value and tooltip config so that repeated updates are skipped, recomputes min
 * and max only when the data or base value change, and posts at most one invalidate per frame.
 * Screen points are built lazily, at draw or touch time, from a downsampled copy of the data and
 * kept until the size, config or data change; a touch picks the point nearest in x, and the next
 * draw adds the crosshair, the dot and the tooltip values.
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
import android.widget.LinearLayout

import androidx.core.view.isVisible
import app.chart.axis.YAxisLabelPosition
import app.chart2.TimelineChartConfig
import app.chart3.SingleDayChartData
import app.chart3.SingleDayChartDataPoint
import app.chart3.SingleDayTooltipConfig
import app.chart3.SingleDayTooltipFieldConfig
import chart.term.downsample
import com.melretra.qeubee.ui.databinding.LayoutChartMinuteTooltipBinding
import com.melretra.qeubee.ui.databinding.LayoutChartMinuteTooltipFieldBinding
import app.ui.ChartDimenIds
import format.NumberFormatter
import kotlin.math.abs
import app.keyboard.ResourceUtils
import app.keyboard.setGone
import app.keyboard.setVisible

class EnhancedDayTrendChartView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Inner drawing view; it is added before the tooltip, so the tooltip, as the later FrameLayout
   * child, is drawn above it.
   */
  private val chartView: TrendCanvas
  private val tooltipBinding: LayoutChartMinuteTooltipBinding
  private val tooltipRoot: View
  /**
   * Config the field rows were last built from; bindTooltipConfig compares it by equality to skip
   * a rebuild.
   */
  private var lastTooltipConfig: SingleDayTooltipConfig? = null
  /**
   * Holds one binding per field config, in list order; showTooltip pairs the row at each index
   * with fieldConfigs and tooltipValues at the same index.
   */
  private val tooltipFieldBindings: MutableList<LayoutChartMinuteTooltipFieldBinding> = ArrayList()

  init {
    chartView = TrendCanvas(context)
    addView(chartView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

    val inflater = LayoutInflater.from(context)
    // Inflated without attaching, then added explicitly and kept gone until a touch shows it.
    tooltipBinding = LayoutChartMinuteTooltipBinding.inflate(inflater, this, false)
    tooltipRoot = tooltipBinding.root
    addView(tooltipRoot)
    tooltipRoot.setGone()
  }

  /**
   * A null config falls back to TimelineChartConfig.defaultConfig(), and chartData.type is passed
   * on as the decimals count used by the number formatting.
   */
  fun setChartData(chartData: SingleDayChartData, config: TimelineChartConfig?) {
    bindTooltipConfig(chartData.tooltipConfig)
    chartView.updateData(
      quotationData = chartData.quotationData,
      config = config ?: TimelineChartConfig.defaultConfig(),
      yCenterValue = chartData.yCenterValue,
      decimals = chartData.type,
      tooltipConfig = chartData.tooltipConfig
    )
  }

  private fun bindTooltipConfig(tooltipConfig: SingleDayTooltipConfig) {
    // The rebuild is skipped only when the config is equal to the last one and the row count still
    // matches it.
    if (lastTooltipConfig == tooltipConfig && tooltipFieldBindings.size == tooltipConfig.fieldConfigs.size) {
      return
    }
    // Fields count as present only when the list is non-empty and the weights sum to more than
    // zero; with weights 1, 1 and 2 the total is 4, the header gets weight 4, and the time text
    // gets timeWeight.
    val totalWeight = tooltipConfig.fieldConfigs.sumOf { it.weight.toDouble() }.toFloat()
    val hasFieldConfig = tooltipConfig.fieldConfigs.isNotEmpty() && totalWeight > 0f
    (tooltipBinding.timeText.layoutParams as LinearLayout.LayoutParams).apply {
      // coerceAtLeast(0.01f) keeps the weight positive so the time text never collapses; without
      // fields it takes weight 1.
      weight = if (hasFieldConfig) tooltipConfig.timeWeight.coerceAtLeast(0.01f) else 1f
      tooltipBinding.timeText.layoutParams = this
    }
    (tooltipBinding.headerLayout.layoutParams as LinearLayout.LayoutParams).apply {
      // A hidden header gets weight 0, so the time text takes the whole row.
      weight = if (hasFieldConfig) totalWeight.coerceAtLeast(0.01f) else 0f
      tooltipBinding.headerLayout.layoutParams = this
    }
    tooltipBinding.headerLayout.isVisible = hasFieldConfig
    // Old rows and bindings are dropped before inflating, so rows never pile up across rebuilds.
    tooltipBinding.headerLayout.removeAllViews()
    tooltipFieldBindings.clear()

    tooltipConfig.fieldConfigs.forEachIndexed { index, fieldConfig ->
      val itemBinding = LayoutChartMinuteTooltipFieldBinding.inflate(
        LayoutInflater.from(context),
        tooltipBinding.headerLayout,
        false
      )
      // Zero width plus a weight lets the LinearLayout split the header width by weight; every row
      // after the first also gets the field spacing as start margin.
      val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
        weight = fieldConfig.weight.coerceAtLeast(0.01f)
        if (index > 0) marginStart = ResourceUtils.dimenToDp(ChartDimenIds.tooltipFieldSpacing).toInt()
      }
      itemBinding.root.layoutParams = params
      tooltipBinding.headerLayout.addView(itemBinding.root)
      tooltipFieldBindings += itemBinding
    }
    lastTooltipConfig = tooltipConfig
  }

  /**
   * Setting lastTooltipConfig to null forces the next setChartData to rebuild the field rows.
   */
  fun reset() {
    chartView.reset()
    tooltipBinding.headerLayout.removeAllViews()
    tooltipFieldBindings.clear()
    lastTooltipConfig = null
    tooltipRoot.setGone()
  }

  private inner class TrendCanvas(context: Context) : View(context) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      strokeCap = Paint.Cap.ROUND
      strokeJoin = Paint.Join.ROUND
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val leftLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rightLabelPaint =
      Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.RIGHT }
    private val crosshairPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      style = Paint.Style.STROKE
      // Dashes of 10 on and 5 off make the crosshair lines.
      pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val linePath = Path()
    private val fillPath = Path()

    /**
     * The full input list is kept because x positions are computed from each sampled point's
     * original index relative to this list's size.
     */
    private var quotations: List<SingleDayChartDataPoint> = emptyList()
    private var chartConfig: TimelineChartConfig = TimelineChartConfig.defaultConfig()
    /**
     * The nullable base value decides whether right-hand percent labels are drawn; baseValueFloat
     * below is its non-null copy used only for change detection.
     */
    private var baseValue: Float? = null
    private var decimals = 0
    private var tooltipConfig: SingleDayTooltipConfig = SingleDayTooltipConfig()

    /**
     * Screen points and the data they came from share indices; both are emptied whenever geometry,
     * config or data change and are refilled together in computePoints.
     */
    private val points = mutableListOf<PointF>()
    private val pointData = mutableListOf<SingleDayChartDataPoint>()

    private var dataHash = 0
    private var configHash = 0
    private var baseValueFloat = 0f
    private var tooltipHash = 0
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Coalesces several updateData calls into a single posted invalidate.
     */
    private var redrawPending = false

    private var minValue = 0f
    private var maxValue = 0f
    /**
     * topY leaves room for one label line plus padding above the plot, and bottomY is the view's
     * bottom edge.
     */
    private var topY = 0f
    private var bottomY = 0f
    private var plotHeight = 0f
    private var hasData = false

    private var fillGradient: LinearGradient? = null
    private var crosshairVisible = false
    /**
     * A value of -1 means no point is selected.
     */
    private var selectedIndex = -1

    /**
     * Fills one tooltip row: a blank label is hidden and the value's start margin is set to zero;
     * otherwise the label is shown with the label spacing before the value.
     */
    private fun SingleDayTooltipFieldConfig.bind(
      binding: LayoutChartMinuteTooltipFieldBinding,
      value: String,
      upColor: Int,
      downColor: Int
    ) {
      // A blank value shows as a placeholder before the suffix; for example, an empty value with
      // suffix "%" gives "--%".
      val text = (if (value.isBlank()) "--" else value) + suffix
      binding.root.setVisible()
      if (label.isBlank()) {
        binding.tvLabel.setGone()
        (binding.valueText.layoutParams as LinearLayout.LayoutParams).apply {
          marginStart = 0
          binding.valueText.layoutParams = this
        }
      } else {
        binding.tvLabel.setVisible()
        binding.tvLabel.text = label
        binding.tvLabel.setTextColor(chartConfig.tooltipFieldLabelColor)
        (binding.valueText.layoutParams as LinearLayout.LayoutParams).apply {
          marginStart = ResourceUtils.dimenToDp(ChartDimenIds.tooltipLabelSpacing).toInt()
          binding.valueText.layoutParams = this
        }
      }
      binding.valueText.text = text
      // useBpColor picks the color derived from the point's bp; otherwise the fixed emphasis color
      // is used.
      binding.valueText.setTextColor(if (useBpColor) upColor else downColor)
    }

    /**
     * viewWidth, viewHeight and the paints are left alone; because configHash returns to 0, the
     * next updateData treats the config as changed and reapplies paints and metrics.
     */
    fun reset() {
      quotations = emptyList()
      points.clear()
      pointData.clear()
      dataHash = 0
      configHash = 0
      baseValueFloat = 0f
      tooltipHash = 0
      minValue = 0f
      maxValue = 0f
      topY = 0f
      bottomY = 0f
      plotHeight = 0f
      hasData = false
      fillGradient = null
      crosshairVisible = false
      selectedIndex = -1
      tooltipConfig = SingleDayTooltipConfig()
    }

    fun updateData(
      quotationData: List<SingleDayChartDataPoint>,
      config: TimelineChartConfig,
      yCenterValue: Float?,
      decimals: Int,
      tooltipConfig: SingleDayTooltipConfig
    ) {
      // The whole list is hashed on every call, so this check costs time in proportion to the list
      // size.
      val newDataHash = quotationData.hashCode()
      val newConfigHash = config.hashCode()
      val newBaseValue = yCenterValue ?: 0f
      val newTooltipHash = tooltipConfig.hashCode()
      // The early return also requires the view size to equal the size last seen in onSizeChanged.
      if (width == viewWidth &&
        height == viewHeight &&
        newDataHash == dataHash &&
        newConfigHash == configHash &&
        newBaseValue == baseValueFloat &&
        newTooltipHash == tooltipHash
      ) {
        return
      }

      // The change flags are taken before the stored hashes are overwritten below.
      val configChanged = newConfigHash != configHash
      val dataChanged = newDataHash != dataHash
      val baseChanged = newBaseValue != baseValueFloat

      this.quotations = quotationData
      chartConfig = config
      baseValue = yCenterValue
      this.decimals = decimals
      this.tooltipConfig = tooltipConfig

      // updatePaints must run before updateLayoutMetrics, because the label height comes from
      // labelPaint's new text size; when the view has no height yet, onSizeChanged does this
      // later.
      if (configChanged) {
        updatePaints()
        if (height > 0) {
          updateGradient(height)
          updateLayoutMetrics()
        }
        // Cached points are dropped because their y positions depend on topY and plotHeight.
        points.clear()
        pointData.clear()
      }
      // The value range is only recomputed when the data or the base value changed
      if (dataChanged || baseChanged) {
        points.clear()
        pointData.clear()
        hasData = quotationData.isNotEmpty()
        if (hasData) {
          // The scan starts from the extremes so the first value sets both bounds; values 3.2, 2.9
          // and 3.5 give a min of 2.9 and a max of 3.5.
          minValue = Float.MAX_VALUE
          maxValue = -Float.MAX_VALUE
          quotationData.forEach {
            if (it.yValue < minValue) minValue = it.yValue
            if (it.yValue > maxValue) maxValue = it.yValue
          }
        } else {
          minValue = 0f
          maxValue = 0f
        }
      }
      dataHash = newDataHash
      configHash = newConfigHash
      baseValueFloat = newBaseValue
      tooltipHash = newTooltipHash
      // The posted block runs on the next animation frame and invalidates only if the view is
      // still attached.
      if (!redrawPending) {
        redrawPending = true
        postOnAnimation {
          redrawPending = false
          if (isAttachedToWindow) invalidate()
        }
      }
    }

    private fun updateLayoutMetrics() {
      if (height <= 0) return
      // Font ascent is negative, so descent minus ascent is the line height; with ascent -20 and
      // descent 5 that is 25, so topY is 35, and a 400 px view gets a plotHeight of 365.
      val fontMetrics = labelPaint.fontMetrics
      val labelHeight = fontMetrics.descent - fontMetrics.ascent
      val padding = 10f
      topY = labelHeight + padding
      bottomY = height.toFloat()
      plotHeight = bottomY - topY
    }

    /**
     * The vertical gradient runs from fillStartColor at the top to fillEndColor at the view
     * bottom, and CLAMP holds the end colors beyond that span.
     */
    private fun updateGradient(viewHeight: Int) {
      if (viewHeight <= 0) return
      fillGradient = LinearGradient(
        0f,
        0f,
        0f,
        viewHeight.toFloat(),
        chartConfig.mainSeriesStyle.fillStartColor,
        chartConfig.mainSeriesStyle.fillEndColor,
        Shader.TileMode.CLAMP
      )
    }

    private fun updatePaints() {
      linePaint.color = chartConfig.mainSeriesStyle.lineColor
      linePaint.strokeWidth = chartConfig.lineWidth

      gridPaint.color = chartConfig.yAxisLineColor
      gridPaint.strokeWidth = 1f

      labelPaint.textSize = chartConfig.yAxisTextSize
      leftLabelPaint.textSize = chartConfig.yAxisTextSize
      rightLabelPaint.textSize = chartConfig.yAxisTextSize

      crosshairPaint.color = chartConfig.crosshairColor
      crosshairPaint.strokeWidth = chartConfig.crosshairWidth

      dotPaint.color = chartConfig.mainSeriesStyle.lineColor
    }

    /**
     * Cached points are returned as they are; otherwise the data is downsampled to at most one
     * point per pixel of width (at least 1), and x comes from each point's original index, so gaps
     * keep their proportions.
     */
    private fun computePoints(): List<PointF> {
      if (points.isNotEmpty() || !hasData) return points
      val sampled = downsample(
        data = quotations,
        maxPoints = width.coerceAtLeast(1)
      ) { it.yValue }
      pointData.addAll(sampled)
      val valueRange = maxValue - minValue
      val total = quotations.size
      sampled.forEach { point ->
        val x = if (total <= 1) {
          width / 2f
        } else {
          // With 241 points, original index 120 and width 480, x is 120 / 240 * 480 = 240.
          point.originalIndex.coerceIn(0, total - 1) / (total - 1).toFloat() * width
        }
        // Flat data sits at the vertical middle; otherwise, with min 2.9, max 3.5 and value 3.2,
        // normalized is 0.5 and y is topY + plotHeight / 2, with larger values placed higher.
        val y = if (valueRange == 0f) (topY + bottomY) / 2f else {
          val normalized = (point.yValue - minValue) / valueRange
          topY + plotHeight * (1 - normalized)
        }
        points += PointF(x, y)
      }
      return points
    }

    /**
     * Drawing order is grid, then area and line, then labels, then crosshair, dot and tooltip, so
     * the selection marks stay on top.
     */
    override fun onDraw(canvas: Canvas) {
      super.onDraw(canvas)
      if (!hasData || width == 0 || height == 0) return
      val drawPoints = computePoints()
      if (drawPoints.isEmpty()) return
      if (chartConfig.showYAxis) drawGrid(canvas)
      drawAreaAndLine(canvas, drawPoints)
      if (chartConfig.showYAxis) drawAxisLabels(canvas)
      if (!crosshairVisible || !chartConfig.enableTooltip) return
      val count = points.size
      // The index is checked against the current points because a rebuild may have shortened the
      // list since the touch.
      if (selectedIndex !in 0 until count) return
      val selectedPoint = points[selectedIndex]
      // When no data matches the selected point, the tooltip is hidden instead.
      val selectedData = pointData.getOrNull(selectedIndex) ?: run {
        tooltipRoot.setGone()
        return
      }
      if (chartConfig.enableCrosshair) {
        drawCrosshair(canvas, selectedPoint)
      }
      if (chartConfig.enableTouchPoint) {
        drawSelectedDot(canvas, selectedPoint)
      }
      showTooltip(selectedData)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      super.onSizeChanged(w, h, oldw, oldh)
      // The size is compared with the stored one; on a change the gradient and metrics are rebuilt
      // and the points are cleared so they are recomputed for the new width.
      if (w == viewWidth && h == viewHeight) return
      viewWidth = w
      viewHeight = h
      updateGradient(h)
      updateLayoutMetrics()
      points.clear()
      pointData.clear()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
      // With tooltips disabled, touches go to the default View handling.
      if (!chartConfig.enableTooltip) return super.onTouchEvent(event)
      return when (event.action) {
        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
          // Points are built first so that the nearest-point search works even before the first
          // draw has filled them.
          val hasPoints = computePoints().isNotEmpty()
          findNearestIndex(event.x)
          crosshairVisible = true
          tooltipRoot.isVisible = hasPoints
          invalidate()
          // Returning true for a down event keeps the move and up events coming to this view.
          true
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
          crosshairVisible = false
          selectedIndex = -1
          // Lifting or cancelling the touch clears the selection and hides the tooltip.
          tooltipRoot.setGone()
          invalidate()
          true
        }

        else -> super.onTouchEvent(event)
      }
    }

    // Binary search over the x-sorted points for the one closest to x
    private fun findNearestIndex(x: Float) {
      if (points.isEmpty()) return
      var left = 0
      var right = points.size - 1
      while (left < right) {
        val mid = (left + right) / 2
        val diff = points[mid].x - x
        // This finds the first point whose x is not below the touch, or the last point if none is.
        if (diff < 0) left = mid + 1 else right = mid
      }
      val candidate = left
      // The previous point wins only when strictly closer; with xs 0, 10 and 20 and a touch at 14,
      // the search stops at 20, but 10 is 4 away against 6, so index 1 is chosen.
      val nearest = if (candidate > 0 && abs(points[candidate - 1].x - x) < abs(points[candidate].x - x)) {
        candidate - 1
      } else {
        candidate
      }
      selectedIndex = nearest
    }

    /**
     * Five values run from top to bottom to match the five grid lines; min 2.9 and max 3.5 give
     * 3.5, 3.35, 3.2, 3.05 and 2.9.
     */
    private fun getAxisValues(): List<Float> {
      if (!hasData) return listOf(0f, 0f, 0f, 0f, 0f)
      return if (minValue == maxValue) List(5) { maxValue } else {
        val middle = (minValue + maxValue) / 2
        listOf(
          maxValue,
          (maxValue + middle) / 2,
          middle,
          (middle + minValue) / 2,
          minValue
        )
      }
    }

    /**
     * Lines sit at 0, 1/4, 1/2, 3/4 and the full plot height below topY, the same fractions used
     * for the labels.
     */
    private fun drawGrid(canvas: Canvas) {
      val top = topY
      val bottom = bottomY
      val quarter = top + plotHeight * 0.25f
      val half = top + plotHeight * 0.5f
      val threeQuarter = top + plotHeight * 0.75f
      canvas.drawLine(0f, top, width.toFloat(), top, gridPaint)
      canvas.drawLine(0f, quarter, width.toFloat(), quarter, gridPaint)
      canvas.drawLine(0f, half, width.toFloat(), half, gridPaint)
      canvas.drawLine(0f, threeQuarter, width.toFloat(), threeQuarter, gridPaint)
      canvas.drawLine(0f, bottom, width.toFloat(), bottom, gridPaint)
    }

    private fun drawAxisLabels(canvas: Canvas) {
      if (!hasData) return
      val values = getAxisValues()
      val top = topY
      val bottom = bottomY
      val quarter = top + plotHeight * 0.25f
      val half = top + plotHeight * 0.5f
      val threeQuarter = top + plotHeight * 0.75f

      // The inset and vertical offset are shared by the left and right labels.
      val labelInset = ResourceUtils.dimenToDp(ChartDimenIds.axisLabelInset)
      val labelOffsetY = ResourceUtils.dimenToDp(ChartDimenIds.axisLabelOffset)

      if (chartConfig.yAxisLabelPosition == YAxisLabelPosition.LEFT || chartConfig.yAxisLabelPosition == YAxisLabelPosition.BOTH) {
        drawLeftLabels(canvas, values, top, quarter, half, threeQuarter, bottom, labelInset, labelOffsetY)
      }
      if (chartConfig.yAxisLabelPosition == YAxisLabelPosition.RIGHT || chartConfig.yAxisLabelPosition == YAxisLabelPosition.BOTH) {
        // Right labels show the percent change from the base value and are skipped when the base
        // is null or zero, which avoids dividing by zero.
        if (baseValue != null && baseValue != 0f) {
          drawRightLabels(canvas, values, baseValue ?: 0f, top, quarter, half, threeQuarter, bottom, labelInset, labelOffsetY)
        }
      }
    }

    private fun drawLeftLabels(
      canvas: Canvas,
      values: List<Float>,
      top: Float,
      quarter: Float,
      half: Float,
      threeQuarter: Float,
      bottom: Float,
      labelInset: Float,
      labelOffsetY: Float
    ) {
      // The label color falls back to tooltipEmphasisTextColor when no axis text color is set;
      // each label sits labelOffsetY above its grid line.
      leftLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.tooltipEmphasisTextColor
      canvas.drawText(NumberFormatter.formatValue(values[0], decimals), labelInset, top - labelOffsetY, leftLabelPaint)
      canvas.drawText(NumberFormatter.formatValue(values[1], decimals), labelInset, quarter - labelOffsetY, leftLabelPaint)
      canvas.drawText(NumberFormatter.formatValue(values[2], decimals), labelInset, half - labelOffsetY, leftLabelPaint)
      canvas.drawText(NumberFormatter.formatValue(values[3], decimals), labelInset, threeQuarter - labelOffsetY, leftLabelPaint)
      canvas.drawText(NumberFormatter.formatValue(values[4], decimals), labelInset, bottom - labelOffsetY, leftLabelPaint)
    }

    private fun drawRightLabels(
      canvas: Canvas,
      values: List<Float>,
      base: Float,
      top: Float,
      quarter: Float,
      half: Float,
      threeQuarter: Float,
      bottom: Float,
      labelInset: Float,
      labelOffsetY: Float
    ) {
      val yPositions = listOf(top, quarter, half, threeQuarter, bottom)
      val rightX = width - labelInset
      values.forEachIndexed { index, value ->
        val percent = ((value - base) / base) * 100f
        // Without a fixed axis color, each label takes the color getColorForValue gives for its
        // percent.
        rightLabelPaint.color = chartConfig.yAxisTextColor ?: chartConfig.getColorForValue(percent)
        val text = NumberFormatter.formatPercent(percent, decimals)
        canvas.drawText(text, rightX, yPositions[index] - labelOffsetY, rightLabelPaint)
      }
    }

    private fun drawAreaAndLine(canvas: Canvas, drawPoints: List<PointF>) {
      if (drawPoints.isEmpty()) return
      // A single point has no line to draw, so it is drawn as a circle of touchPointRadius with
      // the line paint.
      if (drawPoints.size == 1) {
        canvas.drawCircle(drawPoints.first().x, drawPoints.first().y, chartConfig.touchPointRadius, linePaint)
        return
      }
      fillPath.reset()
      fillPath.moveTo(drawPoints[0].x, drawPoints[0].y)
      for (i in 1 until drawPoints.size) {
        fillPath.lineTo(drawPoints[i].x, drawPoints[i].y)
      }
      // The fill outline drops from the last point to the view bottom and returns under the first
      // point; it is drawn only once a gradient exists.
      fillPath.lineTo(drawPoints.last().x, height.toFloat())
      fillPath.lineTo(drawPoints[0].x, height.toFloat())
      fillPath.close()
      fillGradient?.let {
        fillPaint.shader = it
        canvas.drawPath(fillPath, fillPaint)
      }

      // The line is stroked after the fill so it stays visible on top of it.
      linePath.reset()
      linePath.moveTo(drawPoints[0].x, drawPoints[0].y)
      for (i in 1 until drawPoints.size) {
        linePath.lineTo(drawPoints[i].x, drawPoints[i].y)
      }
      canvas.drawPath(linePath, linePaint)
    }

    private fun drawCrosshair(canvas: Canvas, point: PointF) {
      canvas.drawLine(point.x, 0f, point.x, height.toFloat(), crosshairPaint)
      canvas.drawLine(0f, point.y, width.toFloat(), point.y, crosshairPaint)
    }

    private fun drawSelectedDot(canvas: Canvas, point: PointF) {
      // The dynamic flag uses the series line color; otherwise the configured touch point color is
      // used.
      dotPaint.color = if (chartConfig.enableDynamicTouchPointColor) {
        chartConfig.mainSeriesStyle.lineColor
      } else {
        chartConfig.touchPointColor
      }
      canvas.drawCircle(point.x, point.y, chartConfig.touchPointRadius, dotPaint)
    }

    private fun showTooltip(point: SingleDayChartDataPoint) {
      // upColor follows the sign-dependent color for the point's bp, and downColor is the fixed
      // emphasis color; each field picks one of them.
      val upColor = chartConfig.getColorForValue(point.bp)
      val downColor = chartConfig.tooltipEmphasisTextColor
      tooltipBinding.timeText.text = point.xValue ?: "--"
      // Rows, field configs and tooltip values are paired by index; a missing value becomes an
      // empty string and so shows as the placeholder.
      tooltipFieldBindings.forEachIndexed { index, itemBinding ->
        tooltipConfig.fieldConfigs.getOrNull(index)?.bind(
          binding = itemBinding,
          value = point.tooltipValues.getOrNull(index).orEmpty(),
          upColor = upColor,
          downColor = downColor
        )
      }
    }
  }
}
