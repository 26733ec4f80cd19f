/*
 * Draws a crosshair overlay for a line chart: the touch x position snaps to the nearest data
 * point, which gets a vertical line and a ringed dot, and then the caller draws its own label.
 * Callbacks run in a fixed order: onSize on every frame with data, then either onNoData when
 * position is NaN or onCrosshair with the snapped x and the data index. Data values are scaled by
 * metrics.minY and metrics.rangeY and by config.totalCount into the line layout's plot rectangle.
 */
package chart.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig
import app.theme2.ThemeColors
import kotlin.math.abs

/**
 * 十字线覆盖层：竖线 + 数据点高亮 + 右上角标签
 */
@Composable
fun TimeCrosshairView(
    modifier: Modifier = Modifier,
    data: List<LineDataModel>,
    metrics: ChartMetrics?,
    layout: ChartLayout,
    position: Float,
    config: TimeChartConfig,
    viewport: ChartViewport = ChartViewport(),
    lineColor: Color = ThemeColors.swatch55,
    dotColor: Color = ThemeColors.swatch50,
    showDot: Boolean = true,
    onSize: DrawScope.(Size) -> Unit = {},
    onNoData: DrawScope.() -> Unit = {},
    // 可选方法，绘制右上角标签
    onCrosshair: DrawScope.(position: Float, index: Int, measurer: TextMeasurer) -> Unit = {_,_,_ -> },
) {
    // nothing to draw without metrics
    if (metrics == null) return

    // The measurer is remembered across recompositions and handed to onCrosshair so the label can
    // lay out text.
    val measurer = rememberTextMeasurer()
    Canvas(modifier = modifier.fillMaxSize()) {
        val lLayout = layout.lineLayout
        val plot = lLayout.plotRect

        // total data size
        val len = data.size
        // An empty list returns before onSize, so no callback runs, and data[i] below never reads
        // from an empty list.
        if (len == 0) return@Canvas

        // [callback] receives the canvas size
        onSize(this, this.size)

        // [callback] when there is no crosshair position
        if (position.isNaN()) {
            // A NaN position means no crosshair, so only onNoData draws on this frame.
            this.onNoData()
            return@Canvas
        }

        // index of the data point nearest to position
        val clampedX = (position - plot.left).coerceIn(0f, plot.right - plot.left)
        // Example: with plot left 20 and right 220, position 120 gives clampedX 100 and progress
        // 0.5. Touches outside the plot clamp to 0 or 1.
        val progress = clampedX / (plot.right - plot.left)
        // With totalCount 240 the target is 120, in the same units as the data x values.
        val target = progress * config.totalCount
        // A linear scan picks the smallest distance to the target, and on a tie the first index
        // wins.
        val i = data.indices.minByOrNull { index ->
            abs(data[index].x - target)
        } ?: 0
        // 以数据索引 i 为准计算竖线 x，确保 comp 位置与数据固定点一致
        val clampedX2 = plot.left + data[i].x / config.totalCount * (plot.right - plot.left)

        // 只绘制一条竖线 Y 轴
        if (showDot) {
            // The line runs from the plot top past the line chart into the bar area, plus 10dp.
            drawLine(
                color = lineColor,
                start = Offset(clampedX2, plot.top),
                end = Offset(clampedX2, layout.lineLayout.chartRect.bottom + layout.barLayout.plotRect.bottom + 10.dp.toPx()),
                strokeWidth = 1f.dp.toPx(),
            )

            // 折线数据点悬浮图标
            val lineDotColor = dotColor
            // Example: with minY 10, rangeY 20 and y 15, normalizedY is 0.25, so the dot sits a
            // quarter of the plot height up from the bottom, since screen y grows downward.
            val normalizedY = (data[i].y - metrics.minY) / metrics.rangeY
            val dotY = plot.bottom - normalizedY * (plot.bottom - plot.top)

            drawCircle(
                color = lineDotColor,
                radius = 3f.dp.toPx(),
                center = Offset(clampedX2, dotY),
            )
            // The black outline is drawn after the fill at the same radius, so it rings the dot on
            // top.
            drawCircle(
                color = Color.Black,
                radius = 3f.dp.toPx(),
                center = Offset(clampedX2, dotY),
                style = Stroke(width = 1f.dp.toPx()),
            )
        }

        // 绘制右上角标签
        this@Canvas.onCrosshair(clampedX2, i, measurer)
    }
}
