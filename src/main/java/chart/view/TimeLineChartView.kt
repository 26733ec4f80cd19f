/*
 * Draws a time-axis line chart on one Compose Canvas. The main series is cut to config.totalCount
 * points, and each point is placed by its x as a share of totalCount and by its y within
 * metrics.minY plus rangeY, then stroked and optionally filled. Y label texts and the X measuring
 * label are formatted and measured outside the Canvas and remembered, so the draw block reuses
 * them together with the outer and inner rects from ChartLayoutCalculator. Inside the draw block
 * the order is fixed: layout and onLayout, the optional dashed reference line, main fill and line,
 * secondary line, X labels, min/max Y labels, then the data extreme labels drawn on top.
 */
package chart.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp

import app.theme2.ThemeColors.swatch24
import app.theme2.ThemeColors.swatch50
import app.theme2.ThemeColors.swatch52
import app.theme2.ThemeColors.swatch53
import app.theme2.ThemeColors.swatch56

import chart.compute.ChartExtremeUtils
import chart.compute.ChartLayoutCalculator

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.YAxisPosition

import chart2.measureLayout

import format.formatFloatPrecision

/**
 * A non-null extremeValue drives both the dashed reference line and the split point of the
 * two-colour gradient; without it the gradient branch is never taken, even when useGradient is
 * true.
 */
@Composable
fun TimeLineChartView(
    modifier: Modifier = Modifier,
    data: List<LineDataModel>,
    extremeValue: Float? = null,
    metrics: ChartMetrics?,
    config: TimeChartConfig,
    textMeasurer: TextMeasurer,

    // 样式
    fillArea: Boolean = true,
    mainLineColor: Color = swatch50,
    showSecondary: Boolean = false,
    secondaryData: List<LineDataModel> = emptyList(),
    secondaryColor: Color = swatch56,
    upperLineColor: Color = swatch53,
    lowerLineColor: Color = swatch52,
    useGradient: Boolean = false,

    // 回调的数据
    onLayout: (innerRect: Rect, outerRect: Rect) -> Unit = { _, _ -> },
    onDrawParams: (ChartExtremeUtils.DrawParams) -> Unit = {},
) {
    // Nothing is drawn while metrics is null, because every Y mapping and label below reads minY,
    // maxY or rangeY from it.
    metrics ?: return

    // 仅显示前 totalCount 个数据点
    val displayedData = remember(data, config.totalCount) {
        (if (data.size >= config.totalCount)
            data.take(config.totalCount) else data)
    }

    // 预先计算 Y 轴最值标签文本（仅在最值变化时重算）
    val maxYText = remember(metrics.maxY) {
        // Formatted with config.yAxisLabelFractionDigit; remember is keyed on metrics.maxY, so the
        // text is rebuilt when that value changes.
        formatFloatPrecision(metrics.maxY, config.yAxisLabelFractionDigit)
    }
    val minYText = remember(metrics.minY) {
        formatFloatPrecision(metrics.minY, config.yAxisLabelFractionDigit)
    }
    // Each label is measured once per distinct text; its height feeds the layout, and its width
    // right-aligns it when the Y axis is not on the left.
    val maxYLabel = remember(maxYText) { textMeasurer.measureLayout(maxYText, style = config.yAxisTextStyle) }
    val minYLabel = remember(minYText) { textMeasurer.measureLayout(minYText, style = config.yAxisTextStyle) }

    // X 轴标签：取第一个标签测量高度
    val xAxisLabels = config.xAxisLabels
    // Only the first X label is measured for the layout height; with no labels the empty string is
    // measured instead, so the layout still receives a height.
    val measuringPair = remember(xAxisLabels, config.xAxisTextStyle) {
        if (config.xAxisLabels.isNotEmpty()) {
            config.xAxisLabels.first()
        } else ""
    }
    val measuringPairLabel =
        remember(measuringPair, config.xAxisTextStyle) { textMeasurer.measureLayout(measuringPair, style = config.xAxisTextStyle) }

    // 预放Path，避免重绘时再分配
    val linePath = remember { Path() }
    // Both paths survive recomposition and are cleared with reset() at the start of each draw, so
    // they only hold the current frame's geometry.
    val fillPath = remember { Path() }

    Canvas(modifier = modifier.fillMaxSize()) {
        // 1) 根据“实际数据 + 坐标轴宽度”计算布局与内容区域
        val layout = ChartLayoutCalculator.computeTimeLayoutNoLabels(
            sizeEx = this.size,
            metrics = metrics,
            config = config,
            xAxisHeight = measuringPairLabel.size.height.toFloat(),
            maxLabelHeight = maxYLabel.size.height.toFloat(),
            minLabelHeight = minYLabel.size.height.toFloat(),
            density = this,
        )
        // outer is the whole chart area and inner the plot rect that every mapping, line and label
        // below is positioned against; onLayout receives them in (inner, outer) order.
        val (outer, inner) = layout
        onLayout(inner, outer)

        val totalCount = config.totalCount
        // Holds the full inner width, not a per-point step: each x lands at inner.left + width *
        // (x / totalCount).
        val stepX = (inner.right - inner.left)
        // Used only as the stroke width of the gradient line; the other strokes compute 1.dp
        // inline.
        val pointWidth = 1.dp.toPx()

        // Same mapping as the data points: with minY 10, rangeY 20, value 15, inner top 0 and
        // bottom 200, the result is 200 - 0.25 * 200 = 150. It is null when no extremeValue is
        // passed.
        val extremeValueY = extremeValue?.let { value ->
            inner.bottom - ((value - metrics.minY) / metrics.rangeY) * (inner.bottom - inner.top)
        }
        // The dashed line runs from the canvas's left edge to inner.right at this Y, with 10px
        // dashes and 10px gaps.
        extremeValueY?.let {
            val yPix = it
            // 画横向虚线
            drawLine(
                color = swatch24,
                start = Offset(0f, yPix),
                end = Offset(inner.right, yPix),
                strokeWidth = 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(
                    floatArrayOf(10f, 10f),
                )
            )

            // 画 value
            val valueText = if (config.yAxisLabelFractionDigit != null) {
                // With a fraction digit count the value is formatted like the axis labels;
                // otherwise its plain toString is shown.
                formatFloatPrecision(extremeValue, config.yAxisLabelFractionDigit)
            } else {
                extremeValue.toString()
            }
            // Measured without an explicit style, unlike the axis labels.
            val valueLabel = textMeasurer.measureLayout(valueText)
            val labelPadding = config.labelPadding.toPx()
            val valueY = yPix - valueLabel.size.height - labelPadding
            // The label normally sits above the line, but flips below it if it would come within
            // labelPadding of inner.top. For example, with yPix 20, label height 14, padding 4 and
            // inner.top 0, valueY is 2, which is less than 4, so the label is drawn at 24.
            val valueTextY = if (valueY < inner.top + labelPadding) yPix + labelPadding else valueY
            drawText(
                textLayoutResult = valueLabel,
                topLeft = Offset(inner.left, valueTextY)
            )
        }

        // 复用并重置路径
        linePath.reset()
        fillPath.reset()

        // 映射点坐标
        val mapped = displayedData.map { m ->
            // 时间轴模式：X 按 x / totalCount 比例定位
            val x = inner.left + stepX * (m.x / totalCount)

            // Canvas Y grows downward, so minY maps to inner.bottom and minY + rangeY to
            // inner.top. On X, totalCount 240, x 60, inner.left 10 and width 400 put the point at
            // 10 + 400 * 0.25 = 110.
            val y = inner.bottom - ((m.y - metrics.minY) / metrics.rangeY) * (inner.bottom - inner.top)
            Offset(
                x,
                y
            )
        }

        // 构建折线
        mapped.forEachIndexed { idx, p ->
            if (idx == 0) {
                // The first point starts the path and every later point extends it, so a single
                // point gives a path with no visible segment.
                linePath.moveTo(p.x, p.y)
            } else {
                linePath.lineTo(p.x, p.y)
            }
        }

        // 若需要绘制填充区域：先绘制填充，再绘制线条（线在上层，颜色更突出）
        if (fillArea && mapped.isNotEmpty()) {
            // 以折线为基础构建填充区域
            fillPath.addPath(linePath)
            // 封闭到底部
            fillPath.lineTo(mapped.last().x, inner.bottom)
            // Closing down to inner.bottom needs at least one mapped point. With an empty
            // displayedData, this branch is skipped.
            fillPath.lineTo(mapped.first().x, inner.bottom)
            // The closed area follows the line, drops to inner.bottom at the last x, runs along
            // the bottom to the first x and rises back to the start.
            fillPath.close()

            // 填充线条颜色
            if (extremeValueY == null || !useGradient) {
                // With no reference Y, or with useGradient off, the fill fades from half-opaque
                // mainLineColor at inner.top to transparent at inner.bottom, and the line is
                // stroked over it afterwards.
                val lineColor = mainLineColor.copy(alpha = 0.5f)
                drawPath(
                    path = fillPath, brush = Brush.verticalGradient(
                        Pair(0f, lineColor), Pair(1f, Color.Transparent),
                        startY = inner.top, endY = inner.bottom
                    )
                )

                // 绘制线条
                drawPath(
                    path = linePath,
                    color = mainLineColor,
                    style = Stroke(width = 1.dp.toPx())
                )
            } else {
                val gradientTopColor = upperLineColor.copy(alpha = 0.30f)
                val gradientBottomColor = upperLineColor.copy(alpha = 0.05f)
                val gradientTopColor2 = lowerLineColor.copy(alpha = 0.30f)
                val gradientBottomColor2 = lowerLineColor.copy(alpha = 0.05f)
                // The reference line's position as a fraction of the inner height, used as a
                // gradient stop. For example, extremeValueY 120 with top 20 and bottom 220 gives
                // 0.5.
                val centerY = ((extremeValueY!! - inner.top) / (inner.bottom - inner.top))

                // Two stops share centerY, so the fill switches sharply from the upper colour
                // above the reference line to the lower colour below it. Each band fades from 0.30
                // to 0.05 alpha.
                drawPath(
                    path = fillPath,
                    brush = Brush.verticalGradient(
                        Pair(0f, gradientTopColor),
                        Pair(centerY, gradientBottomColor),
                        Pair(centerY, gradientTopColor2),
                        Pair(1f, gradientBottomColor2),
                        startY = inner.top,
                        endY = inner.bottom
                    ),
                )

                // The line uses the same split with solid colours, so the parts above the
                // reference line take upperLineColor and the parts below take lowerLineColor.
                drawPath(
                    path = linePath,
                    brush = Brush.verticalGradient(
                        Pair(0f, upperLineColor),
                        Pair(centerY, upperLineColor),
                        Pair(centerY, lowerLineColor),
                        Pair(1f, lowerLineColor),
                        startY = inner.top,
                        endY = inner.bottom
                    ),
                    style = Stroke(width = pointWidth)
                )
            }
        } else {
            // 仅绘制线条
            drawPath(
                path = linePath, color = mainLineColor, style = Stroke(width = 1.dp.toPx())
            )
        }

        // The secondary series reuses the main X and Y mapping, so both series share one scale; it
        // is not cut to totalCount and gets no fill.
        if (showSecondary && secondaryData.isNotEmpty()) {
            val first = secondaryData.map { m ->
                // 时间轴模式：X 按 x / totalCount 比例定位
                val x = inner.left + stepX * (m.x / totalCount)

                val y = inner.bottom - ((m.y - metrics.minY) / metrics.rangeY) * (inner.bottom - inner.top)
                Offset(
                    x,
                    y
                )
            }

            // A fresh local Path is built each draw; it shadows the remembered linePath, which
            // stays untouched here.
            val linePath = Path()
            // 构建折线
            first.forEachIndexed { idx, p ->
                if (idx == 0) linePath.moveTo(p.x, p.y)
                else linePath.lineTo(p.x, p.y)
            }
            drawPath(
                path = linePath,
                color = secondaryColor,
                style = Stroke(width = 1.dp.toPx()),
            )
        }


        // 4) 绘制 X 轴标签（首尾对齐）
        val labelPadding = config.labelPadding.toPx()
        // Labels split the inner width into equal segments: the first is left-aligned, the last
        // right-aligned, and the rest are centred in their own segment. For example, with width
        // 300 and 3 labels each segment is 100, so the middle label centres at inner.left + 150. A
        // single label takes the first branch and is left-aligned.
        if (config.showXAxisLabel && xAxisLabels.isNotEmpty()) {
            val segW = (inner.right - inner.left)
            val segCount = xAxisLabels.size
            val singleSegW = segW / segCount

            for ((idx, it) in xAxisLabels.withIndex()) {
                val itpe = it
                // Every label is measured again on each draw; only the first label's height went
                // into the layout.
                val lr = textMeasurer.measureLayout(itpe, style = config.xAxisTextStyle)
                val tw = lr.size.width

                val offsetX: Float
                if (idx == 0) { // 第一个左侧对齐
                    offsetX = inner.left
                } else if (idx == segCount - 1) {  // 最后一个靠右对齐
                    offsetX = inner.right - tw
                } else {
                    val centerX = inner.left + idx * singleSegW + singleSegW / 2f
                    val startX = centerX - tw / 2
                    offsetX = startX
                }

                // When Y labels are shown, the X labels drop by two paddings plus their own
                // height, clearing the row where the min Y label is drawn at inner.bottom +
                // labelPadding.
                val baseY = if (config.showYAxisLabel)
                    (inner.bottom + labelPadding * 2) + lr.size.height
                else
                    inner.bottom + labelPadding
                drawText(textLayoutResult = lr, topLeft = Offset(offsetX, baseY))
            }
        }

        if (config.showYAxisLabel) {
            // Y 轴标签按偏好绘制，最高线和最低线的时候才需要绘制

            // 最大
            if (config.showMaxLabel && !config.forceMaxLabelEmpty) {
                // With LEFT the label starts at inner.left; any other position right-aligns it to
                // inner.right using its measured width.
                val startX = if (config.yAxisPosition == YAxisPosition.LEFT) {
                    inner.left
                } else {
                    inner.right - maxYLabel.size.width
                }
                // The max label sits directly above inner.top, with its bottom edge touching the
                // plot rect.
                drawText(
                    textLayoutResult = maxYLabel,
                    topLeft = Offset(
                        startX,
                        inner.top - maxYLabel.size.height
                    )
                )
            }

            // 最小
            if (config.showMinLabel && !config.forceMinLabelEmpty) {
                val startX = if (config.yAxisPosition == YAxisPosition.LEFT) {
                    inner.left
                } else {
                    inner.right - minYLabel.size.width
                }
                // The min label hangs below inner.bottom, offset by labelPadding.
                drawText(
                    textLayoutResult = minYLabel,
                    topLeft = Offset(
                        startX,
                        inner.bottom + config.labelPadding.toPx()
                    )
                )
            }
        }

        // The extreme labels are drawn last so they sit above the lines and axis labels. The
        // indices from findExtremeInData select the points in displayedData handed to each
        // drawExtremeLabelTimeLine call, and both calls share one colour and format.
        if (config.showExtremeLabel) {
            // 画水平线极值
            val extreme = ChartExtremeUtils.findExtremeInData(
                data = displayedData,
                preference = config.extremeLabelPreference
            )

            val topPoint = displayedData[extreme.maxIndex]
            val bottomPoint = displayedData[extreme.minIndex]

            // 画极大值
            with(ChartExtremeUtils) { drawExtremeLabelTimeLine(
                value = extreme.maxValue,
                point = topPoint,
                textMeasurer = textMeasurer,
                plotRect = inner,
                metrics = metrics,
                config = config,
                color = config.extremeLineColor,
                format = { y -> formatFloatPrecision(y, config.yAxisLabelFractionDigit) }
            ) }

            // 画最小值
            with(ChartExtremeUtils) { drawExtremeLabelTimeLine(
                value = extreme.minValue,
                point = bottomPoint,
                textMeasurer = textMeasurer,
                plotRect = inner,
                metrics = metrics,
                config = config,
                color = config.extremeLineColor,
                format = { y -> formatFloatPrecision(y, config.yAxisLabelFractionDigit) }
            ) }
        }
    }
}
