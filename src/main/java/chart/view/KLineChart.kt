/*
 * Draws a candlestick chart of open/high/low/close values on a Compose Canvas, clipped to a plot
 * area. Label sizes are measured first and fed to ChartLayoutCalculator to split the canvas into
 * content and plot rectangles, which are reported through onLayoutMeasured.
 * ChartExtremeUtils.sampleData then picks the visible index range, step width and, when needed,
 * aggregated candles. Those params go to onDrawParams and may push a corrected scaleX back through
 * onViewportChange. Each candle is mapped from value to pixels using metrics.minY and
 * metrics.rangeY, and optional max/min extreme labels are drawn last.
 */
package chart.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.dp

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.KLineDataModel

import app.theme2.ThemeColors
import chart.compute.ChartExtremeUtils
import chart.compute.ChartExtremeUtils.DrawParams
import chart.compute.ChartLayoutCalculator
import chart2.measureLayout
import format.NumberFormats

import kotlin.math.max
import kotlin.math.min

/**
 * K线图组件
 * 负责绘制 K线（OHLC）；支持最大/最小极值标注
 *
 */
@Composable
fun KLineChart(
    data: List<KLineDataModel>,
    metrics: ChartMetrics?,
    config: ChartConfig,
    textMeasurer: TextMeasurer,
    modifier: Modifier = Modifier,
    // 可选缩放/滚动控制（X 轴方向）
    viewport: ChartViewport = ChartViewport(),
    risingColor: Color = ThemeColors.swatch36,
    fallingColor: Color = ThemeColors.swatch40,
    candleWidthFactor: Float = 0.8f, // K线实体宽度占X轴单位的80%
    onViewportChange: (ChartViewport) -> Unit = {},
    onLayoutMeasured: (plotArea: Rect, contentRect: Rect) -> Unit,
    onDrawParams: (params: DrawParams) -> Unit = {}
) {
    // 数据校验
    if (data.isEmpty() || metrics == null) return

    // Y 轴标签尺寸测量
    val maxYLabel = remember(metrics.maxY) { metrics.maxY.toString() }
    // The min and max labels are the raw toString of the metric values, and their measured heights
    // are passed to the layout calculator.
    val minYLabel = remember(metrics.minY) { metrics.minY.toString() }
    val yLabelSize = remember(maxYLabel) { textMeasurer.measureLayout(maxYLabel) }
    val minYLabelSize = remember(minYLabel) { textMeasurer.measureLayout(minYLabel) }
    // With no x-axis labels, an empty string is measured, so the x-axis height comes from that
    // measurement.
    val xAxisLabel = remember(config.xAxisLabels) { config.xAxisLabels.firstOrNull() ?: "" }
    val xAxisLabelSize = remember(xAxisLabel) { textMeasurer.measureLayout(xAxisLabel) }

    Canvas(modifier = modifier.fillMaxSize()) {
        // 计算布局区域（绘图区域、容器区域）
        val (contentRect, plotAreaRect) = ChartLayoutCalculator.computeLayout(
            sizeEx = size,
            metrics = metrics,
            config = config,
            xAxisLabels = config.xAxisLabels,
            xAxisHeight = xAxisLabelSize.size.height.toFloat(),
            maxLabelHeight = yLabelSize.size.height.toFloat(),
            minLabelHeight = minYLabelSize.size.height.toFloat(),
            density = this
        )
        // 布局回调
        onLayoutMeasured(plotAreaRect, contentRect)

        // Only the plot area's width goes to sampling, so the step and index range fit the
        // drawable region, not the whole canvas.
        val viewWidth = plotAreaRect.right - plotAreaRect.left
        // The aggregate lambda merges a chunk into one candle. x is the midpoint of the first and
        // last x, open comes from the first item, close from the last, high is the chunk maximum
        // and low is the chunk minimum. For example, x values 0, 1, 2 give x = 1.
        val params = ChartExtremeUtils.sampleData(
            data = data,
            width = viewWidth,
            viewport = viewport,
            config = config,
            getX = { it.x },
            aggregate = { chunk ->
                KLineDataModel(
                    x = (chunk.first().x + chunk.last().x) / 2f,
                    open = chunk.first().open,
                    close = chunk.last().close,
                    high = chunk.maxOf { it.high },
                    low = chunk.minOf { it.low },
                    data = chunk.last().data
                )
            }
        )
        onDrawParams(params)
        // When sampling settles on a different scale, only scaleX is replaced in a copy of the
        // viewport and handed back to the caller. This happens during drawing, on every frame
        // where they differ.
        if (params.fixedScaleX != viewport.scaleX) {
            onViewportChange(viewport.copy(scaleX = params.fixedScaleX))
        }

        val stepX = params.stepX
        // Pixels per value unit. For example, a 200 px tall plot with rangeY 50 gives 4 px per
        // unit.
        val verticalScale = (plotAreaRect.bottom - plotAreaRect.top) / metrics.rangeY
        val aggregated = params.isAggregated

        clipRect(plotAreaRect.left, plotAreaRect.top, plotAreaRect.right, plotAreaRect.bottom) {
            // The range is inclusive of endIndex. In aggregated mode, drawData is read at an
            // offset from startIndex, and a missing entry skips that slot.
            for (i in params.startIndex..params.endIndex) {
                val model = if (aggregated) {
                    params.drawData.getOrNull(i - params.startIndex) as KLineDataModel?
                } else {
                    data[i]
                } ?: continue
                // Example: left 10, i = 3, stepX 20, scrollX 30 gives 10 + 60 + 10 − 30 = 50, the
                // middle of the fourth slot, shifted by scroll.
                val centerX = plotAreaRect.left + i * stepX + stepX / 2f - viewport.scrollX
                // Screen Y grows downward, so values are measured up from the bottom. For example,
                // minY 100, scale 4 and open 110 put openY 40 px above the bottom.
                val openY = plotAreaRect.bottom - (model.open - metrics.minY) * verticalScale
                val closeY = plotAreaRect.bottom - (model.close - metrics.minY) * verticalScale
                val highY = plotAreaRect.bottom - (model.high - metrics.minY) * verticalScale
                val lowY = plotAreaRect.bottom - (model.low - metrics.minY) * verticalScale
                val isRising = model.close > model.open
                // Equal open and close is not rising, so a flat candle takes fallingColor and is
                // drawn as one line from high to low.
                val isFlat = model.close == model.open
                val color = if (isRising) risingColor else fallingColor
                // Because of the inverted axis, the smaller Y is the visually higher end of the
                // body.
                val bodyTop = min(openY, closeY)
                val bodyBottom = max(openY, closeY)

                if (isFlat) {
                    drawLine(
                        color = color,
                        start = Offset(centerX, highY),
                        end = Offset(centerX, lowY),
                        strokeWidth = 1.dp.toPx()
                    )
                    continue
                }

                // The upper wick is drawn only when the high sits above the body.
                if (highY < bodyTop) {
                    drawLine(
                        color = color,
                        start = Offset(centerX, highY),
                        end = Offset(centerX, bodyTop),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                // The lower wick is drawn only when the low sits below the body.
                if (lowY > bodyBottom) {
                    drawLine(
                        color = color,
                        start = Offset(centerX, bodyBottom),
                        end = Offset(centerX, lowY),
                        strokeWidth = 1.dp.toPx()
                    )
                }

                // For example, stepX 10 with factor 0.8 gives an 8 px body, never less than 1 dp.
                val bodyWidth = (stepX * candleWidthFactor).coerceAtLeast(1.dp.toPx())
                val bodyLeft = centerX - bodyWidth / 2
                // Rising candles are hollow outlines, and the other candles are filled.
                if (isRising) {
                    drawRect(
                        color = color,
                        topLeft = Offset(bodyLeft, bodyTop),
                        size = Size(bodyWidth, bodyBottom - bodyTop),
                        style = Stroke(width = 1.dp.toPx())
                    )
                } else {
                    drawRect(
                        color = color,
                        topLeft = Offset(bodyLeft, bodyTop),
                        size = Size(bodyWidth, bodyBottom - bodyTop)
                    )
                }
            }

            // Extremes are searched in the raw data over startIndex..endIndex, even when the
            // candles were aggregated.
            if (config.showExtremeLabel) {
                val extreme = ChartExtremeUtils.findExtremeInRange(
                    data = data,
                    startIndex = params.startIndex,
                    endIndex = params.endIndex,
                    preference = config.extremeLabelPreference
                )
                // The maximum label uses config.yAxisLabelFractionDigit as its decimal count, or 2
                // when that is null.
                with(ChartExtremeUtils) { drawExtremeLabel(
                    value = extreme.maxValue,
                    index = extreme.maxIndex,
                    textMeasurer = textMeasurer,
                    plotRect = plotAreaRect,
                    step = stepX,
                    viewport = viewport,
                    metrics = metrics,
                    color = config.extremeLineColor,
                    format = { v -> NumberFormats.formatDecimal(v, config.yAxisLabelFractionDigit ?: 2) }
                ) }
                // The minimum label uses the same color, step, viewport and formatting as the
                // maximum label.
                with(ChartExtremeUtils) { drawExtremeLabel(
                    value = extreme.minValue,
                    index = extreme.minIndex,
                    textMeasurer = textMeasurer,
                    plotRect = plotAreaRect,
                    step = stepX,
                    viewport = viewport,
                    metrics = metrics,
                    color = config.extremeLineColor,
                    format = { v -> NumberFormats.formatDecimal(v, config.yAxisLabelFractionDigit ?: 2) }
                ) }
            }
        }
    }
}
