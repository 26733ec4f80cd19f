/*
 * Draws a time-series bar chart on a Compose Canvas, with bars rising from the plot bottom in
 * proportion to y over metrics.maxY and x mapped from 0..totalCount across the plot width. Axis
 * label text is measured and cached with remember, and those heights feed
 * ChartLayoutCalculator.computeTimeLayout, which returns the chart and plot rectangles. When
 * points are packed tighter than about 3 pixels each, downsampleMaxY merges neighbours so each bar
 * shows its group's tallest value. Bars are drawn first and labels afterwards, so text sits on
 * top.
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
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText

import chart.compute.ChartLayoutCalculator

import chart2.measureLayout

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.YAxisPosition

import app.theme2.ThemeColors

import format.formatSigned

import kotlin.math.ceil

/**
 * 通用时间柱状图（Compose Canvas）
 * X 轴时间、Y 轴底部为 0，仅绘制柱子，无折线与图例。
 * @param data 数据点（x → 时间位置，y → 数值）
 * @param metrics 坐标范围（maxY、minY），为 null 时不绘制
 * @param barColor 柱子颜色
 * @param barWidthRatio 单根柱宽占“每根柱对应 X 区间”的比例（0~1）
 * @param onLayout 可选：坐标区域回调，依次传入绘制区域 Rect 与图表区域 Rect
 */
@Composable
fun TimeBarChartView(
    data: List<LineDataModel>,
    metrics: ChartMetrics?,
    config: TimeChartConfig,
    textMeasurer: TextMeasurer,
    modifier: Modifier = Modifier,
    barColor: Color = ThemeColors.swatch51,
    barWidthRatio: Float = 0.8f,
    onLayout: (drawRect: Rect, chartRect: Rect) -> Unit = { _, _ -> }
) {
    // With null metrics nothing is drawn and onLayout is never called.
    if (metrics == null) return

    val dataList = remember(data, config.totalCount) {
        // Only the first totalCount points are kept, and shorter lists pass through unchanged.
        if (data.size >= config.totalCount) data.take(config.totalCount) else data
    }
    val xLabelTexts = config.xAxisLabels
    val xAxisLabels = remember(xLabelTexts, config.xAxisTextStyle) {
        xLabelTexts.map { label ->
            textMeasurer.measureLayout(label, style = config.xAxisTextStyle)
        }
    }
    // Gives the tallest x label height, or 0 with no labels, so the layout calculator can reserve
    // space below the plot.
    val xMaxHeight = remember(xAxisLabels) { xAxisLabels.maxOfOrNull { it.size.height } ?: 0 }

    // Only maxY is the cache key. The label is the raw toString text, or that text passed through
    // formatSigned when yAxisLabelFractionDigit is set.
    val maxLayout = remember(metrics.maxY) {
        val text = metrics.maxY.toString()
        textMeasurer.measureLayout(config.yAxisLabelFractionDigit?.let { formatSigned(text, it) } ?: text, style = config.yAxisTextStyle)
    }
    val minLayout = remember(metrics.minY) {
        val text = metrics.minY.toString()
        textMeasurer.measureLayout(config.yAxisLabelFractionDigit?.let { formatSigned(text, it) } ?: text, style = config.yAxisTextStyle)
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        val (chartRect, drawRect) = ChartLayoutCalculator.computeTimeLayout(
            size, metrics, config, xLabelTexts, xMaxHeight.toFloat(), maxLayout.size.height.toFloat(), minLayout.size.height.toFloat(), this
        )
        // Runs on every draw pass and passes the plot rect first, then the chart rect.
        onLayout(drawRect, chartRect)

        // 按像素密度降采样：点数过多时每组保留 Y 最大的点，柱宽固定为 2px；否则按点间距计算柱宽
        val chartPixelWidth = drawRect.width
        // Pixel offsets are measured from drawRect.left. For example, with totalCount 100, width
        // 300 and x from 0 to 99, first is 0 and last is 297, so the range is 297 and maxPoints is
        // 99.
        val firstXSpeedX = if (dataList.isEmpty()) 0f else (dataList.first().x / config.totalCount) * chartPixelWidth
        val lastXSpeedX = if (dataList.isEmpty()) 0f else (dataList.last().x / config.totalCount) * chartPixelWidth
        // The floor of 1 covers a single point or identical x values, which keeps maxPoints at
        // least 1 and the divisor below non-zero.
        val totalDataRange = (lastXSpeedX - firstXSpeedX).coerceAtLeast(1f)
        val maxPoints = (totalDataRange / 3f).toInt().coerceAtLeast(1)
        val useDownsampling = dataList.size > maxPoints
        val displayData = if (useDownsampling) downsampleMaxY(dataList, maxPoints) else dataList
        // Spacing uses the original point count. With 240 points over 297px this is about 1.24px,
        // and times 0.8 gives about 0.99px, kept within 0.5..50.
        val basePixelsPerPoint = totalDataRange / dataList.size.coerceAtLeast(1)
        val barWidthLimit = (basePixelsPerPoint * barWidthRatio).coerceIn(0.5f, 50f)
        // Once points were merged, bars are a fixed 2px wide instead of the ratio-based width.
        val barWidth = if (dataList.size > displayData.size) 2f else barWidthLimit

        // 柱子：x=0→左，x=totalCount→右，y=0→下，y=maxY→上；降采样时每根取最大 Y 值的那根
        displayData.forEach { point ->
            val xToPosition = point.x / config.totalCount
            val xSpeedX = drawRect.left + xToPosition * drawRect.width
            // Height scales by maxY alone, so minY does not shift the baseline, and values above
            // maxY extend past drawRect.top.
            val barHeight = (point.y / metrics.maxY) * drawRect.height
            val ySpeedY = drawRect.bottom - barHeight
            val barLeft = xSpeedX - barWidth / 2f
            // Zero or negative y yields no bar.
            if (barHeight > 0f) {
                drawRect(
                    color = barColor,
                    topLeft = Offset(barLeft, ySpeedY),
                    size = Size(barWidth, barHeight)
                )
            }
        }

        // 底部：X 轴标签
        if (config.showXAxisLabel && config.xAxisLabels.isNotEmpty()) {
            // The plot width is split into equal slots. The first label is flush with the left
            // edge, the last is flush with the right edge, and the others are centred in their
            // slot.
            val xStepX = drawRect.width / xLabelTexts.size
            xLabelTexts.forEachIndexed { index, label ->
                val labelLayout = textMeasurer.measureLayout(label, style = config.xAxisTextStyle)
                val labelX = when {
                    index == 0 -> drawRect.left
                    index == xLabelTexts.size - 1 -> drawRect.right - labelLayout.size.width
                    else -> drawRect.left + index * xStepX + xStepX / 2f - labelLayout.size.width / 2
                }
                // When the min y label sits under the plot, x labels drop by an extra padding plus
                // their own height so the two rows don't overlap.
                val labelY = if (config.showYAxisLabel && config.showMinLabel) {
                    drawRect.bottom + config.labelPadding.toPx() * 2 + labelLayout.size.height
                } else {
                    drawRect.bottom + config.labelPadding.toPx()
                }
                drawText(labelLayout, topLeft = Offset(labelX, labelY))
            }
        }

        // Y 轴：最大值、最小值标签
        if (config.showYAxisLabel) {
            if (config.showMaxLabel && !config.forceMaxLabelEmpty) {
                val maxLabelX = if (config.yAxisPosition == YAxisPosition.LEFT) {
                    drawRect.left
                } else {
                    drawRect.right - maxLayout.size.width
                }
                // The max label's bottom touches the plot top.
                val maxLabelY = drawRect.top - maxLayout.size.height
                drawText(maxLayout, topLeft = Offset(maxLabelX, maxLabelY))
            }
            if (config.showMinLabel && !config.forceMinLabelEmpty) {
                val minLabelX = if (config.yAxisPosition == YAxisPosition.LEFT) {
                    drawRect.left
                } else {
                    drawRect.right - minLayout.size.width
                }
                // The min label sits one padding below the plot bottom, in the row the x labels
                // move out of.
                val minLabelY = drawRect.bottom + config.labelPadding.toPx()
                drawText(minLayout, topLeft = Offset(minLabelX, minLabelY))
            }
        }
    }
}

/**
 * 将数据按块分组，每组保留 Y 值最大的点，使结果不超过 maxPoints 个点
 */
fun downsampleMaxY(data: List<LineDataModel>, maxPoints: Int): List<LineDataModel> {
    if (data.isEmpty() || maxPoints <= 0) return emptyList()
    if (data.size <= maxPoints) return data
    // Rounding up keeps the result at or under maxPoints. For example, 10 points with maxPoints 4
    // give chunks of 3, 3, 3 and 1, which yields 4 points.
    val chunkSize = ceil(data.size.toFloat() / maxPoints).toInt()
    // For tied y values, maxBy keeps the earliest point in the chunk.
    return data.chunked(chunkSize).map { chunk -> chunk.maxBy { it.y } }
}
