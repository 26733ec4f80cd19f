/*
 * Draws a bar chart on a Compose Canvas from a list of points, along with X-axis labels and
 * max/min Y labels. The composable measures three label layouts that it caches with remember, then
 * hands everything to drawBars on every draw pass. drawBars gets the label and content rectangles
 * from ChartLayoutCalculator and samples the data for the current viewport through
 * ChartExtremeUtils. It then clips to the content area and draws one bar per visible index. The
 * measured rectangles and draw parameters are reported to the caller through callbacks, and a
 * corrected horizontal scale is pushed back through onViewportChange.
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
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import chart2.measureLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.YAxisPosition
import app.theme2.ThemeColors
import app.live.util.ToastHelper
import chart.compute.ChartExtremeUtils
import chart.compute.ChartLayoutCalculator
import format.NumberFormats

/**
 * 柱状图：按 viewport 的缩放与滚动绘制柱子，以及 X/Y 轴标签
 */
@Composable
fun BarChartView(
    data: List<LineDataModel>,
    metrics: ChartMetrics?,
    config: ChartConfig,     // 全局配置
    textMeasurer: TextMeasurer, // 外部传入测量器
    modifier: Modifier = Modifier,
    viewport: ChartViewport =  ChartViewport(), // 缩放状态
    barColor: Color = ThemeColors.swatch51, // 柱子颜色
    barWidthRatio: Float = 0.5f, // 默认的区间宽度的比例
    // --- 回调 ---
    onViewportChange: (ChartViewport) -> Unit = { _ -> }, // 更新缩放
    onLayoutMeasured: (labelRect: Rect, contentRect: Rect) -> Unit,
    onDrawParams: (ChartExtremeUtils.DrawParams) -> Unit = {}
) {
    // Nothing is drawn and no callback fires when there are no points or no metrics.
    if (data.isEmpty() || metrics == null) return

    // --- 1. 静态资源准备 (仅在影响布局的参数变化时重算) ---
    val maxLen = remember(config.xAxisLabels, config.xAxisTextStyle) {
        // 取第 0 个 X 轴标签进行测量
        val longestXLabel = if (config.xAxisLabels.isNotEmpty()) config.xAxisLabels.first() else ""
        // Only the height of this layout feeds computeLayout as the X-axis height. An empty label
        // list measures an empty string.
        val layout = textMeasurer.measureLayout(text = longestXLabel, style = config.xAxisTextStyle)
        layout
    }

    // The height of the max-value text reserves room above the content area. It is re-measured
    // only when metrics.maxY changes.
    val topLen = remember(metrics.maxY) {
        val longestXLabel = metrics.maxY.toString()
        textMeasurer.measureLayout(text = longestXLabel, style = config.yAxisTextStyle)
    }

    // The height of the min-value text is passed as minLabelHeight, which reserves room below the
    // content area.
    val bottomLen = remember(metrics.minY) {
        val longestXLabel = metrics.minY.toString()
        textMeasurer.measureLayout(text = longestXLabel, style = config.yAxisTextStyle)
    }


    // Every draw pass recomputes layout, sampling and labels inside drawBars. Only the three
    // cached text layouts are reused between passes.
    Canvas(modifier = modifier.fillMaxSize()) {
        // --- 3. 绘制图层 ---
        drawBars(
            metrics,
            config,
            maxLabel = config.xAxisLabels,
            labelLayoutLen = maxLen,
            DesicionLenForTop = topLen,
            DesicionLenForBottom = bottomLen,
            onLayoutMeasured,
            data,
            viewport,
            onDrawParams,
            onViewportChange,
            barWidthRatio,
            textMeasurer,
            barColor
        )
    }
}

/**
 * Runs the steps in order: layout, then sampling, bars, X labels and Y labels. Each later step
 * depends on contentRect and drawParams from the first two.
 */
private fun DrawScope.drawBars(
    metrics: ChartMetrics,
    config: ChartConfig,
    maxLabel: List<String >,
    labelLayoutLen: TextLayoutResult,
    DesicionLenForTop: TextLayoutResult,
    DesicionLenForBottom: TextLayoutResult,
    onLayoutMeasured: (Rect, Rect) -> Unit,
    data: List<LineDataModel>,
    viewport: ChartViewport,
    onDrawParams: (ChartExtremeUtils.DrawParams) -> Unit,
    onViewportChange: (ChartViewport) -> Unit,
    barWidthRatio: Float,
    textMeasurer: TextMeasurer,
    barColor: Color,
){
    ToastHelper.logVerbose("layout measured=======bbb="+size.width+","+size.height)
    // 调用通用布局计算，传入各标签的高度
    val (labelRect,contentRect) = ChartLayoutCalculator.computeLayout(
        sizeEx = size, metrics = metrics, density = this,
        config = config, xAxisLabels = maxLabel,
        xAxisHeight = labelLayoutLen.size.height.toFloat(),
        maxLabelHeight = DesicionLenForTop.size.height.toFloat(),
        minLabelHeight = DesicionLenForBottom.size.height.toFloat()
    )

    // The callback's first argument is the content area and its second is the label area.
    onLayoutMeasured(contentRect,labelRect) //这里需要交换传入的参数

    // 2. 计算数据索引范围和步长
    val contentWidth = contentRect.right - contentRect.left

    // With aggregation, each chunk becomes one point at the middle x of its first and last points
    // and the mean y. For example, x 0,1,2 with y 10,20,30 becomes x=1, y=20, keeping the last
    // point's data.
    val drawParams = ChartExtremeUtils
        .sampleData(
            data, contentWidth, viewport,
            config,
            getX = { it.x },
            aggregate = {chunk->
                // 取中间点作为数据的代表
                val first = chunk.first()
                val last = chunk.last()
                val xMid = (first.x+ last.x) / 2f
                // 取平均值
                val yAvg = chunk.map { it.y}.average().toFloat()

                LineDataModel(x = xMid, y = yAvg, data = last.data)
            }
        )
    // Reported on every draw, before any scale correction below.
    onDrawParams(drawParams)
    // 缩放比例被修正时，同步更新可视区域
    if(drawParams.fixedScaleX != viewport.scaleX) {
        // Reports the clamped scale to the caller. This frame still draws with the incoming
        // viewport's scrollX.
        onViewportChange(viewport.copy(scaleX = drawParams.fixedScaleX))
    }
    // 单个桶的宽带
    val itemWidth = drawParams.stepX
    // Each bar takes a fraction of its slot: stepX 20 with ratio 0.5 gives a 10px bar centred in
    // the slot.
    val itemWidthPx = itemWidth * barWidthRatio
    // Y轴缩放比例
    val scaleY = (contentRect.bottom - contentRect.top) / metrics.rangeY

    val isAgg = drawParams.isAggregated

    // Its min and max are used only for the Y labels when zoom is enabled.
    val zoomInfo = ChartExtremeUtils.findExtremeInDrawParams(data,drawParams,
        getY = { it.y })

    // 3. 裁剪到内容区域后绘制柱子
    clipRect(contentRect.left, contentRect.top, contentRect.right , contentRect.bottom) {

        // The range includes endIndex.
        for (i in drawParams.startIndex..drawParams.endIndex) {

            // 1. 安全取值
            // 具有聚合小于数据原始点 直接从 aggData当中取点计算
            val safeData = if(isAgg) {
                // Aggregated points are stored relative to startIndex, so the loop index is
                // rebased. Missing entries are skipped rather than drawn.
                val indexInChunk = i - drawParams.startIndex
                drawParams.drawData.getOrNull(indexInChunk) as LineDataModel? ?: continue
            }else {
                // Without aggregation, the loop index reads the raw list directly.
                data[i]
            }

            // Slot start plus half a slot gives the centre, then scroll and half the bar width are
            // subtracted. With left 0, stepX 20, i 3 and ratio 0.5, x1 = 65 - scrollX.
            val x1 = contentRect.left + i * itemWidth + itemWidth/2f - viewport.scrollX  - itemWidthPx /2f
            // minY maps to the bottom edge. With bottom 100, top 0, minY 0 and rangeY 50, scaleY
            // is 2, so y=25 gives y2=50 and a 50px bar.
            val y2 = contentRect.bottom - (safeData.y - metrics.minY) * scaleY

            ToastHelper.logInfo(arrayOf("barChartView====index-"+i+"="+x1+","+y2+","+(contentRect.bottom-y2)))
            // 4. 绘制柱子：从数据点高度一直画到内容区域底部
            drawRect(
                color = barColor,
                topLeft = Offset(x1, y2),
                size = Size(itemWidthPx, contentRect.bottom-y2)
            )

        }
    }


    // 5. 绘制 X 轴标签 (底部)
    // 注意：这里强制只基于 X 轴标签列表平均分布
    if (config.showXAxisLabel && maxLabel.isNotEmpty()) {
        // Labels are spread evenly across the full content width, independent of scroll and zoom.
        val interval = (contentRect.right - contentRect.left) / maxLabel.size

        maxLabel.forEachIndexed { index, label ->
            val labelLayout = textMeasurer.measureLayout(text = label,style = config.xAxisTextStyle)

            // The first label is flush left and the last is flush right; the others are centred in
            // their slot. With width 300, three labels and a middle label 40px wide, that label's
            // x = 100 + 50 - 20 = 130.
            val x = when (index) {
                0 -> contentRect.left
                maxLabel.size - 1 -> contentRect.right - labelLayout.size.width
                else -> contentRect.left + index * interval + interval / 2 - labelLayout.size.width / 2
            }

            // 底部偏移 (padding + label height)
            val yOffset = if(config.showYAxisLabel) contentRect.bottom + config.labelPadding.toPx()*2 +labelLayout.size.height else contentRect.bottom + config.labelPadding.toPx()

            // When Y labels are shown, the offset above pushes X labels down by two paddings plus
            // their own height, which keeps them below the min label.
            drawText(labelLayout, topLeft = Offset(x, yOffset))
        }
    }

    // 6. 绘制 Y 轴标签
    if (config.showYAxisLabel) {
        //只绘制最大值、最小值
        if(config.showMaxLabel && !config.forceMaxLabelEmpty){
            // Max
            val maxValue = if(config.enableZoom) zoomInfo.maxValue else metrics.maxY
            // The value is rounded to the configured number of fraction digits before measuring,
            // so the layout matches the drawn text.
            val maxStr = NumberFormats.formatFloatPrecision(maxValue, config.yAxisLabelFractionDigit)
            val maxLayout = textMeasurer.measureLayout(text = maxStr, style = config.yAxisTextStyle)

            // 最大值标签绘制在内容区域顶部的上方
            val yOffset = contentRect.top - maxLayout.size.height

            // Draw Max
            drawText(
                maxLayout,
                topLeft = Offset(
                    if(config.yAxisPosition == YAxisPosition.LEFT) contentRect.left else contentRect.right - maxLayout.size.width,
                    yOffset
                )
            )
        }


        // The min label sits one padding below the content bottom. Like the max label, it is
        // aligned to the left or right edge by yAxisPosition.
        if(config.showMinLabel&& !config.forceMinLabelEmpty) {
            // Min
            val minValue = if(config.enableZoom) zoomInfo.minValue else metrics.minY
            val minStr = NumberFormats.formatFloatPrecision(minValue, config.yAxisLabelFractionDigit)
            val minLayout = textMeasurer.measureLayout(text = minStr, style = config.yAxisTextStyle)

            // 最小值标签绘制在内容区域底部的下方
            val yOffset = contentRect.bottom + config.labelPadding.toPx()

            // Draw Min
            drawText(
                minLayout,
                topLeft = Offset(
                    if(config.yAxisPosition == YAxisPosition.LEFT) contentRect.left else contentRect.right - minLayout.size.width,
                    yOffset
                )
            )
        }
    }


}
