/*
 * Draws a vertical crosshair on a chart canvas at a touch position, snapped to the centre of the
 * nearest visible data slot. CrosshairView returns early when metrics is null, otherwise it
 * remembers a text measurer and passes every input to drawCrosshair inside a full-size Canvas.
 * drawCrosshair always runs the background callback first. It then runs onEmpty when touchX is
 * NaN, or draws the snapped line followed by the text callback. The snapped position comes from
 * the viewport scroll, the left edge of the line plot, and the step width and visible index range
 * in drawParams.
 */
package chart.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import com.blankj.utilcode.util.LogUtils

import app.theme2.ThemeColors

import chart.compute.ChartExtremeUtils.DrawParams

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport

import kotlin.math.roundToInt

/**
 * 十字线层：用于显示图表中的十字线效果
 *
 * @param modifier 修饰符
 * @param data 图表数据列表
 * @param metrics 图表测量信息（为 null 时不绘制）
 * @param layout 图表布局信息
 * @param touchX 触摸位置（NaN表示不显示）
 * @param drawParams 图表绘制参数
 * @param viewport 视口状态（用于滚动/缩放）
 * @param color 十字线颜色
 * @param textColor 文本颜色
 * @param showLine 是否显示线（默认 true）
 * @param drawBackground 背景绘制回调
 * @param onEmpty 触摸位置无效（NaN）时的绘制回调
 * @param onCrosshairDraw 十字线文本绘制回调
 */
@Composable
fun CrosshairView(
    modifier: Modifier = Modifier,
    data: List<Any?>,
    metrics: ChartMetrics?,
    layout: ChartLayout,
    touchX: Float,
    drawParams: DrawParams?,          // 图表绘制参数
    viewport: ChartViewport = ChartViewport(),
    color: Color = ThemeColors.swatch55,
    textColor: Color = ThemeColors.swatch50,
    showLine: Boolean = true,         // 是否显示线（默认true）
    drawBackground: (DrawScope.(size: Size) -> Unit) = { },
    onEmpty: DrawScope.() -> Unit = { },
    onCrosshairDraw: (DrawScope.(x: Float, index: Int,
                                 measurer: TextMeasurer, size: Size) -> Unit) = { _, _, _, _ -> },
) {
    // metrics is used only for this null check, and a null value skips the background callback as
    // well.
    if (metrics == null) return
    // Remembering the measurer keeps one instance across recompositions, and it is handed
    // unchanged to onCrosshairDraw.
    val measurer = rememberTextMeasurer()

    Canvas(modifier = modifier.fillMaxSize()) {
        drawCrosshair(
            layout,
            data,
            drawParams,
            drawBackground,
            touchX,
            viewport,
            showLine,
            color,
            onCrosshairDraw,
            measurer,
            onEmpty,
            this
        )
    }
}

/**
 * The DrawScope is passed in explicitly and entered with with, so size and drawLine resolve
 * against the Canvas.
 */
private fun drawCrosshair(
    layout: ChartLayout,
    data: List<Any?>,
    drawParams: DrawParams?,
    drawBackground: DrawScope.(size: Size) -> Unit,
    touchX: Float,
    viewport: ChartViewport,
    showLine: Boolean,
    color: Color,
    onCrosshairDraw: DrawScope.(x: Float, index: Int, measurer: TextMeasurer, size: Size) -> Unit,
    measurer: TextMeasurer,
    onEmpty: DrawScope.() -> Unit,
    scope: DrawScope
) {
    val lineRect = layout.lineLayout.plotRect
    val barRect = layout.barLayout.plotRect
    // This returns before drawBackground runs, so empty data or null drawParams leave the canvas
    // blank.
    if (data.isEmpty() || drawParams == null) return

    val stepX = drawParams.stepX
    val startIndex = drawParams.startIndex
    val endIndex = drawParams.endIndex
    val aggregated = drawParams.isAggregated

    with(scope) {
        drawBackground(size)

        if (touchX.isNaN()) {
            onEmpty()
        } else {
            // 将触摸位置对齐到最近的数据点，并限制在可见索引范围内
            val index = ((viewport.scrollX + touchX - lineRect.left - stepX / 2) / stepX).roundToInt()
                .coerceIn(startIndex, endIndex)
            // This inverts the index formula to give the slot centre. For example, with stepX=10,
            // left=20, scrollX=0 and touchX=47, index=round(2.2)=2 and actualX=5+40=45.
            val actualX = stepX / 2 + (lineRect.left + index * stepX - viewport.scrollX)

            LogUtils.d("layer=======touchX=$touchX,index=$index,actualX=$actualX")
            // Aggregated drawData covers only the visible range, so it is offset by startIndex,
            // while raw data is indexed absolutely.
            val dataItem = if (aggregated) {
                drawParams.drawData.getOrNull(index - startIndex)
            } else {
                data.getOrNull(index)
            }
            // A missing item skips both the line and onCrosshairDraw, but the background has
            // already been drawn.
            if (dataItem == null) return

            if (showLine) {
                // A bar plot rect equal to Rect.Zero is treated as having no bar section, so the
                // line stops at the bottom of the line plot.
                if(barRect==Rect.Zero){
                    drawLine(
                        color = color,
                        start = Offset(actualX, lineRect.top),
                        end = Offset(actualX, layout.lineLayout.plotRect.bottom),
                        strokeWidth = 1.dp.toPx()
                    )
                }else {
                    drawLine(
                        color = color,
                        start = Offset(actualX, lineRect.top),
                        end = Offset(actualX, layout.lineLayout.chartRect.bottom
                                + layout.barLayout.plotRect.bottom+ 10.dp.toPx()),
                        strokeWidth = 1.dp.toPx()
                    )
                }
            }
            // The callback receives the absolute index, not one offset by startIndex.
            onCrosshairDraw(actualX, index, measurer, size)
        }
    }
}
