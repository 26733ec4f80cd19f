/*
 * Draws a line chart on a Compose Canvas. The composable formats and measures the max and min Y
 * labels and the first preset X label, and passes their heights to ChartLayoutCalculator to split
 * the canvas into a text rect and a plot rect. ChartExtremeUtils.sampleData then gives the visible
 * index range, the step width and, when needed, aggregated points. Layout, draw params and any
 * changed scaleX are reported back through callbacks. drawChart then builds the line and fill
 * paths clipped to the plot rect and draws the axis labels outside it.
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
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.live.util.ToastHelper
import app.theme2.ThemeColors

import chart.compute.ChartExtremeUtils
import chart.compute.ChartExtremeUtils.DrawParams
import chart.compute.ChartLayoutCalculator

import chart2.measureLayout

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.YAxisPosition

import format.NumberFormats

/**
 * The viewport is only read here; scale changes are passed out through onViewportChange.
 */
@Composable
fun LineChartView(
    modifier: Modifier = Modifier,data: List<LineDataModel>,metrics: ChartMetrics?,
    config: ChartConfig, textMeasurer: TextMeasurer,
    viewport: ChartViewport = ChartViewport(),
    fillArea: Boolean = true,
    lineColor: Color=ThemeColors.swatch50,
    onViewportChange: (ChartViewport) -> Unit = {},
    onLayoutMeasured: (Rect, Rect) -> Unit,
    onDrawParamsChange: (DrawParams) -> Unit = {},
) {
    ToastHelper.logDebug("LineChartView======="+data.isEmpty()+","+metrics)
    // When data is empty or metrics is null, nothing is drawn and none of the callbacks fire,
    // including onLayoutMeasured.
    if (data .isEmpty() || metrics == null) return

    // The text is formatted again only when metrics.maxY changes; the measured layout below is
    // keyed on this text, so the two stay in step.
    val maxValueText = remember(metrics.maxY) {
        NumberFormats.formatFloatPrecision(metrics.maxY, config.yAxisLabelFractionDigit)
    }
    val minValueText = remember(metrics.minY) {
        NumberFormats.formatFloatPrecision(metrics.minY, config.yAxisLabelFractionDigit)
    }
    val maxLayout = remember(maxValueText) {
        textMeasurer.measureLayout(maxValueText, style = config.yAxisTextStyle)
    }
    val minLayout = remember(minValueText) {
        textMeasurer.measureLayout(minValueText, style = config.yAxisTextStyle)
    }
    val presetLabels = config.xAxisLabels
    val preSetTextStyle = config.xAxisTextStyle
    // The first preset label is the sample used to measure the height of the X label row; with no
    // preset labels an empty string is measured instead.
    val preSetText = remember(presetLabels,preSetTextStyle) {
        if (presetLabels.isNotEmpty()) presetLabels.first() else ""
    }
    val xPresetLabelSize = remember(preSetText, preSetTextStyle) {
        textMeasurer.measureLayout(
            text = preSetText,
            style = preSetTextStyle,
        )
    }

    // Both paths are kept across recompositions and reused on every frame; drawChart resets them
    // before it rebuilds them.
    val lineLayerPath = remember { Path() }
    val gradientLayerPath = remember { Path() }
    Canvas(modifier.fillMaxSize()) {
        // 基础计算：确定Canvas里曲线容器的实际大小（扣除字幕后的尺寸），算上maxY和minY的label的大小
        val result = ChartLayoutCalculator.computeLayoutNoLabels(
            this.size,
            metrics,
            config,
            xPresetLabelSize.size.height.toFloat(),
            maxLayout.size.height.toFloat(),
            minLayout.size.height.toFloat(),
            this
        )
        // The result gives the text rect first and the plot rect second, but onLayoutMeasured
        // receives them in the reverse order (plot, text).
        val (textRect, drawRect) = result
        onLayoutMeasured(drawRect,textRect)

        // 计算当前视口内的绘图索引和稀疏参数
        val containerWidth = drawRect.right - drawRect.left
        // The aggregate lambda merges a chunk into one point: x is the midpoint of the first and
        // last x, y is the mean, and data comes from the last item. For example, x 0,1,2 with y
        // 2,4,9 gives x 1 and y 5.
        val drawParams = ChartExtremeUtils.sampleData(data,
            containerWidth, viewport, config,
            getX = { it.x },
            aggregate = { chunk ->  chunk.first().let { first -> 
                val last = chunk.last()
                LineDataModel(
                    x = (first.x + last.x) / 2f,
                    y = chunk.map { it.y }.average().toFloat(),
                    data =last.data,
                )
            } }
        )
        onDrawParamsChange(drawParams)
        // 同步计算出的稀疏 ScaleX 给外部
        if (drawParams.fixedScaleX != viewport.scaleX) {
            onViewportChange(viewport.copy(scaleX = drawParams.fixedScaleX))
        }
        drawRect.apply {
            // 调用核心绘图逻辑
            drawChart(
                stepX = drawParams.stepX,
                minY = metrics.minY,
                rangeY = metrics.rangeY,
                chartTop = top,
                chartBottom = bottom,
                leftPadding = left,
                chartRight = right,
                metrics = metrics,
                viewport = viewport,
                data = data,
                startIndex = drawParams.startIndex,
                endIndex = drawParams.endIndex,
                config = config,
                lineColor = lineColor,
                fillArea = fillArea,
                drawParams = drawParams,
                lineLayerPath = lineLayerPath,
                gradientLayerPath = gradientLayerPath,
                textMeasurer = textMeasurer,
                toPx={value->value.toPx()}
            )
        }
    }
}

/**
 * Draws the series and its labels using absolute data indices, the slot width stepX and the
 * viewport's horizontal scroll.
 */
private fun DrawScope.drawChart(
    stepX: Float,
    minY: Float,
    rangeY: Float,
    chartTop: Float,
    chartBottom: Float,
    leftPadding:Float,
    chartRight: Float,
    metrics: ChartMetrics,
    viewport: ChartViewport,
    data: List<LineDataModel>,
    startIndex: Int,
    endIndex: Int,
    config: ChartConfig,
    lineColor:Color,
    fillArea:Boolean,
    drawParams: DrawParams,
    lineLayerPath: Path,
    gradientLayerPath: Path,
    textMeasurer: TextMeasurer,
    toPx:(Dp)->Float,
) {
    val labelPadding = toPx(config.labelPadding)
    val clipRect = Rect(leftPadding, chartTop, chartRight, chartBottom)
    // Only the series and its fill are clipped to the plot rect; the labels are drawn after this
    // block, outside the clip.
    clipRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, ClipOp.Intersect) { // android.graphics.Canvas#clipRect
        lineLayerPath.reset()
        gradientLayerPath.reset()
        val lastIndex = endIndex
        // Centers each index in its own slot of width stepX, shifted by scrollX. For example,
        // leftPadding 10, stepX 20, index 3 and scrollX 30 give 10+60+10-30 = 50.
        val pointX: (Int) -> Float = { index ->
            leftPadding + index * stepX + stepX / 2f - viewport.scrollX
        }
        for (i in startIndex..lastIndex) {
            // Aggregated drawData is indexed relative to drawParams.startIndex, while x still uses
            // the absolute index i; entries it does not have are skipped.
            val lineData = if (drawParams.isAggregated) {
                drawParams.drawData.getOrNull(i - drawParams.startIndex) as LineDataModel?
            } else {
                data[i]
            } ?: continue
            val x = pointX(i)
            // Linear map from value to pixels: minY lands on chartBottom and minY+rangeY lands on
            // chartTop. With minY 0, rangeY 100, top 0 and bottom 200, a y of 25 gives 150.
            val pointY = chartBottom - (lineData.y - minY) / rangeY * (chartBottom - chartTop)
            if (i == startIndex) {
                lineLayerPath.moveTo(x, pointY)
                gradientLayerPath.moveTo(x, pointY)
            } else {
                lineLayerPath.lineTo(x, pointY)
                gradientLayerPath.lineTo(x, pointY)
            }
        }
        // The fill polygon runs down to the baseline at the last and first x and is then closed;
        // it fades from half-alpha lineColor to transparent.
        if(fillArea){
            gradientLayerPath.lineTo(pointX(lastIndex), chartBottom)
            gradientLayerPath.lineTo(pointX(startIndex), chartBottom)
            gradientLayerPath.close()
            drawPath(
                gradientLayerPath, Brush.verticalGradient(
                    0f to lineColor.copy(alpha = 0.5f), 1f to Color.Transparent
                )
            )
        }
        // The stroke is drawn after the fill so the line sits on top of the gradient.
        drawPath(
            lineLayerPath, color = lineColor,
            style = Stroke(width = toPx(1.dp))
        )
    }
    val xAxisLabels = config.xAxisLabels
    if(config.showXAxisLabel&&xAxisLabels.isNotEmpty()){
        // Each label gets an equal share of the plot width. The first label is flush with the left
        // edge and the last with the right; the others are centered in their share. With width 300
        // and 3 labels the share is 100, so a label 40 wide at index 1 starts at left+130.
        val partitionLabelGap = (clipRect.right - clipRect.left) / xAxisLabels.size
        xAxisLabels.forEachIndexed{index, label->
            val textLayout = textMeasurer.measureLayout(
                text = label,
                style =config.xAxisTextStyle
            )
            val posX = when(index) {
                0->clipRect.left
                xAxisLabels.size-1 -> clipRect.right-textLayout.size.width
                else -> {
                    clipRect.left + index * partitionLabelGap + partitionLabelGap/2.0f-textLayout.size.width / 2
                }
            }
            //存在y轴label
            val posY = if(config.showYAxisLabel) chartBottom + 2*labelPadding+textLayout.size.height
            else chartBottom + labelPadding
            drawText(
                textLayoutResult = textLayout, topLeft = Offset(posX, posY)
            )
        }
    }
    if(config.showYAxisLabel){
        // The max label goes above the plot top, on the side set by yAxisPosition;
        // forceMaxLabelEmpty hides it even when showMaxLabel is true.
        if (config.showMaxLabel&&!config.forceMaxLabelEmpty){
            // 1. 准备文本内容
            val maxY = NumberFormats.formatFloatPrecision(value = metrics.maxY, precision = config.yAxisLabelFractionDigit)
            // 2. 测量文本
            val layoutResult = textMeasurer.measureLayout(
                text = maxY,
                style = config.yAxisTextStyle
            )
            ToastHelper.logInfo( "linechartView=="+metrics.maxY+","+metrics.minY)
            // 3. 计算 X, Y 坐标
            val posX = if (config.yAxisPosition == YAxisPosition.LEFT) clipRect.left
                else clipRect.right - layoutResult.size.width
            val posY =  clipRect.top-layoutResult.size.height- labelPadding
            // 4. 写入图表
            drawText(
                textLayoutResult = layoutResult,
                topLeft = Offset(posX, posY)
            )
        }
        // The min label goes below the plot bottom, with the same side rule and the same force
        // flag as the max label.
        if (config.showMinLabel&&!config.forceMinLabelEmpty){
            // 1. 准备文本内容
            val minY = NumberFormats.formatFloatPrecision(value = metrics.minY, precision = config.yAxisLabelFractionDigit)
            // 2. 测量文本
            val layoutResult = textMeasurer.measureLayout(
                text = minY,
                style = config.yAxisTextStyle
            )

            // 3. 计算坐标
            val posX = if (config.yAxisPosition == YAxisPosition.LEFT) clipRect.left
            else clipRect.right - layoutResult.size.width
            val posY =  clipRect.bottom+ labelPadding
            // 4. 写入图表
            drawText(
                textLayoutResult = layoutResult,
                topLeft = Offset(posX, posY)
            )
        }
    }
}
