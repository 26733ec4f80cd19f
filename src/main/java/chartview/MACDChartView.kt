/*
 * Draws a MACD panel on a Compose canvas: histogram bars for the macd value around a zero line,
 * plus DIF and DEA lines, all scaled between metrics.minY and metrics.minY + rangeY. Label heights
 * are measured first and passed to ChartLayoutCalculator, which splits the canvas into a full rect
 * and a chart rect. ChartExtremeUtils.sampleData then picks the visible index range, the step and
 * possibly aggregated points for the current viewport. Bars and lines are drawn clipped to the
 * chart rect, and x-axis labels are drawn below it. Layout, sampling results and scale corrections
 * are reported to the caller through callbacks on every draw.
 */
package chartview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp

import app.theme2.ThemeColors

import chart.compute.ChartExtremeUtils
import chart.compute.ChartLayoutCalculator

import chart2.measureLayout

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.MACDChartModel

@Composable
fun MACDChartView(
    data: List<MACDChartModel>,
    metrics: ChartMetrics?,
    config: ChartConfig,
    textMeasurer: TextMeasurer,
    modifier: Modifier = Modifier,
    viewport: ChartViewport = ChartViewport(),
    difColor: Color = ThemeColors.swatch24,
    deaColor: Color = ThemeColors.swatch50,
    positiveColor: Color = ThemeColors.swatch36,
    negativeColor: Color = ThemeColors.swatch40,
    onViewportChange: (ChartViewport) -> Unit = {},
    onLayoutMeasured: (chartRect: Rect, fullRect: Rect) -> Unit,
    onDrawParamsChange: (ChartExtremeUtils.DrawParams) -> Unit = {}
) {
    // With no data or no metrics the composable returns before creating any canvas, so nothing is
    // drawn and no callbacks fire.
    if (data.isEmpty() || metrics == null) return
    
    // 缓存文本布局
    val maxYLayout = remember(metrics.maxY) {
        // Remembered by value, so the max label is measured again only when metrics.maxY changes;
        // only its height is used, for layout.
        textMeasurer.measureLayout(metrics.maxY.toString())
    }
    val minYLayout = remember(metrics.minY) {
        textMeasurer.measureLayout(metrics.minY.toString())
    }
    // Uses the first x-axis label, or an empty string when there are none, so an x-axis height
    // exists even without labels.
    val firstXLabelLayout = remember(config.xAxisLabels, config.xAxisTextStyle) {
        textMeasurer.measureLayout(
            if (config.xAxisLabels.isNotEmpty()) config.xAxisLabels.first() else ""
        )
    }
    // Both paths live across recompositions and are reset and rebuilt inside each draw.
    val path = remember { Path() }
    val pathDEA = remember { Path() }

    Canvas(modifier = modifier.fillMaxSize()) {
        val (fullRect, chartRect) = ChartLayoutCalculator.computeLayout(
            sizeEx = size,
            metrics = metrics,
            config = config,
            xAxisLabels = config.xAxisLabels,
            xAxisHeight = firstXLabelLayout.size.height.toFloat(),
            maxLabelHeight = maxYLayout.size.height.toFloat(),
            minLabelHeight = minYLayout.size.height.toFloat(),
            density = this
        )

        // 计算布局信息
        val chartWidth = chartRect.width


        // 通知图表区域和总区域
        onLayoutMeasured(chartRect, fullRect)

        // 计算零轴位置
        val zeroY = chartRect.bottom - (0f - metrics.minY) / metrics.rangeY * chartRect.height

        // 获取标签填充偏移
        val labelPaddingPx = config.labelPadding.toPx()

        // The aggregate lambda turns a chunk into one point: x is the midpoint of the first and
        // last x (10 and 12 give 11), dif and dea come from the last entry, and macd is the sum of
        // the chunk.
        val drawParams = ChartExtremeUtils.sampleData(
            data = data,
            width = chartWidth,
            viewport = viewport,
            config = config,
            getX = { it.x },
            aggregate = { chunk ->
                MACDChartModel(
                    x = (chunk.first().x + chunk.last().x) / 2,
                    dif = chunk.last().dif,
                    dea = chunk.last().dea,
                    macd = chunk.map { it.macd }.sum()
                )
            }
        )
        // Called during every draw pass, not only when the parameters change.
        onDrawParamsChange(drawParams)

        // Clipping to the chart rect trims bars and line segments that scrolling pushes past
        // either edge.
        clipRect(
            left = chartRect.left,
            top = chartRect.top,
            right = chartRect.right,
            bottom = chartRect.bottom,
            clipOp = ClipOp.Intersect
        ) {
            // 重置路径
            path.reset()
            // Without the resets, segments from earlier frames would pile up in the remembered
            // paths.
            pathDEA.reset()

            // 缩放比例变化时更新viewport的scaleX
            if (drawParams.fixedScaleX != viewport.scaleX) {
                // When sampling settles on a different scale than the viewport holds, the
                // corrected scaleX is sent back through onViewportChange.
                onViewportChange(viewport.copy(scaleX = drawParams.fixedScaleX))
            }

            val drawStepX = drawParams.stepX
            val isAggregated = drawParams.isAggregated

            // 绘制柱子并收集点用于折线
            for (index in drawParams.startIndex..drawParams.endIndex) {
                // 统一数据来源：聚合时从聚合后列表取值，未聚合时从原始数据取值
                val point = if (isAggregated) {
                    // The aggregated list is indexed from startIndex; getOrNull plus continue
                    // skips indexes that have no aggregated entry.
                    drawParams.drawData.getOrNull(index - drawParams.startIndex) as MACDChartModel?
                } else {
                    data[index]
                } ?: continue

                // Position always uses the loop index: with left 0, step 10, index 3 and scrollX
                // 5, x = 0 + 30 + 5 - 5 = 30.
                val originalIndex = index

                // 计算X坐标：使用原始索引计算位置
                val x = chartRect.left + originalIndex * drawStepX + drawStepX / 2 - viewport.scrollX
                val yDIF = chartRect.bottom - (point.dif - metrics.minY) / metrics.rangeY * chartRect.height
                val yDEA = chartRect.bottom - (point.dea - metrics.minY) / metrics.rangeY * chartRect.height
                val bucketHeight = chartRect.bottom -
                        (point.macd - metrics.minY) / metrics.rangeY * chartRect.height
                // Taking min and max against zeroY makes the bar span from the zero line to the
                // value for either sign: zeroY 50 and value y 30 give top 30, height 20; value y
                // 70 gives top 50, height 20.
                val y = minOf(bucketHeight, zeroY)
                val height = maxOf(bucketHeight, zeroY) - y
                // Bars fill 60% of a step and are centred on x, so step 10 gives width 6 starting
                // at x - 3.
                val barWidth = drawStepX * 0.6f
                val barX = x - barWidth / 2

                // 绘制柱状图
                drawRect(
                    color = if (point.macd >= 0) positiveColor else negativeColor,
                    topLeft = Offset(barX, y),
                    size = Size(barWidth, height)
                )

                // 收集点用于折线
                if (originalIndex == drawParams.startIndex) {
                    // The point at startIndex opens both subpaths; every later point extends them.
                    path.moveTo(x, yDIF)
                    pathDEA.moveTo(x, yDEA)
                } else {
                    path.lineTo(x, yDIF)
                    pathDEA.lineTo(x, yDEA)
                }
            }

            // The lines are stroked after the bar loop, so they sit on top of the bars.
            drawPath(
                path = path,
                color = difColor,
                style = Stroke(width = 1.dp.toPx())
            )
            drawPath(
                path = pathDEA,
                color = deaColor,
                style = Stroke(width = 1.dp.toPx())
            )

        }

        // 绘制x轴标签
        val xAxisLabelList = config.xAxisLabels
        // Labels are drawn outside the clip block, so they can appear below the chart rect.
        if (config.showXAxisLabel && xAxisLabelList.isNotEmpty()) {
            val availableWidth = chartRect.width
            // The chart width is split into equal slots, one per label: width 300 with 3 labels
            // gives 100 per slot.
            val labelSpacing = availableWidth / xAxisLabelList.size

            xAxisLabelList.forEachIndexed { index, label ->
                val labelLayout = textMeasurer.measureLayout(label, style = config.xAxisTextStyle)
                // The first label is flush with the left edge and the last with the right edge.
                // Others are centred in their slot: index 1, width 40, spacing 100 gives left +
                // 130.
                val labelX = when {
                    index == 0 -> chartRect.left
                    index == xAxisLabelList.size - 1 -> chartRect.right - labelLayout.size.width
                    else -> chartRect.left + index * labelSpacing + labelSpacing / 2 - labelLayout.size.width / 2
                }
                // When y-axis labels are shown, the labels are pushed down by two paddings plus
                // their own height instead of one padding.
                val labelY = if (config.showYAxisLabel) {
                    chartRect.bottom + 2 * labelPaddingPx + labelLayout.size.height
                } else {
                    chartRect.bottom + labelPaddingPx
                }
                drawText(
                    textLayoutResult = labelLayout,
                    topLeft = Offset(labelX, labelY)
                )
            }
        }

    }
}
