/*
 * Renders a line chart of a history list. Each entry becomes a point whose x is its list index and
 * whose y is its rate scaled by 100, and the first, middle and last entries get date labels.
 * LineChartView draws the series and writes its plot and chart rectangles and draw parameters into
 * remembered state, which CrosshairView then reads. GestureLayer stores the touched x coordinate,
 * and the crosshair callback uses the index CrosshairView passes it to draw the date under the
 * plot, a ringed dot on the line and a value label. Text layouts drawn by the crosshair are cached
 * by string, so repeated frames skip measuring.
 */
package chart2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import com.melretra.qeubee.mobile.commonpage.model.LendingShiborHistoryModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartData
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayoutEx
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel

import app.theme2.ThemeColors

import chart.compute.ChartExtremeUtils
import chart.compute.ChartMetricsCalculator

import chart.view.CrosshairView
import chart.view.DataEmptyView
import chart.view.GestureLayer
import chart.view.LineChartView

import rc.DateFormatter2

/**
 * Shibor 历史数据图表，使用 LineChartView + ChartData 结构
 *
 * @param data 原封不动的原始数据（例如 [LendingShiborHistoryModel]）
 */
@Composable
fun ShiborHistoryChart(
    data: List<LendingShiborHistoryModel>,
    modifier: Modifier = Modifier,
) {
    // An empty list shows the empty view and returns before any state is remembered, so the code
    // below can assume at least one entry.
    if (data.isEmpty()) {
        DataEmptyView(modifier = modifier)
        return
    }

    // 1) 把原始数据转换为 ChartData
    val chartData = remember(data) {
        // 利率乘 100
        val points = data.mapIndexed { idx, model ->
            LineDataModel(
                x = idx.toFloat(),
                y = 100 * model.rate.toFloat(),
                data = model,
            )
        }

        // 生成要显示的索引（第一个 / 中间 / 最后一个）
        val labelIndices = when {
            data.size == 1 -> listOf(0)
            // For 5 points this gives indices 0, 2 and 4. For 2 points it gives 0 and 1, since
            // repeated indices are dropped.
            data.size > 1 -> listOf(0, data.size / 2, data.size - 1).distinct()
            else -> emptyList()
        }

        // Each label index points into data, and every index is below data.size, so data[i] is
        // always in bounds here.
        val labels = labelIndices.map { i ->
            DateFormatter2.formatDate(data[i].date.toLong(), "yyyy/MM/dd")
        }

        // This result is remembered against data, so the points and labels are rebuilt only when a
        // different list arrives.
        ChartData(
            lineData = points,
            xAxisLabels = labels,
        )
    }

    // 2) 配置样式
    val config = remember(chartData) {
        ChartConfig(
            xAxisLabels = chartData.xAxisLabels
        )
    }

    // 3) 预计算 metrics
    val metrics: ChartMetrics? = remember(chartData.lineData) {
        // The metrics may be null, and the crosshair callback then draws only the date label and
        // skips the dot and value text.
        ChartMetricsCalculator.buildLineMetrics(chartData.lineData)
    }

    // 4) 一些状态
    val layoutState = remember { mutableStateOf(ChartLayout()) }
    // NaN stands for "no touch". GestureLayer stores it whenever it reports a null x.
    val crosshairXState = remember { mutableFloatStateOf(Float.NaN) }
    // This stays null until LineChartView reports its draw parameters through onDrawParamsChange.
    val drawParamsState = remember { mutableStateOf<ChartExtremeUtils.DrawParams?>(null) }

    // This measurer is shared by the chart view and the crosshair callback.
    val textMeasurer = rememberTextMeasurer()
    // 简单的文本布局缓存，避免 crosshair 绘制时重复测量
    val textLayoutCache = remember { mutableMapOf<String, TextLayoutResult>() }

    // Box stacks its children in order, so the crosshair draws over the line chart and the gesture
    // layer sits on top.
    Box(modifier = modifier) {
        // 5) 绘制背景、网格、线条
        LineChartView(
            modifier = Modifier.fillMaxSize(),
            data = chartData.lineData,
            metrics = metrics,
            config = config,
            textMeasurer = textMeasurer,
            onLayoutMeasured = { plotRect, chartRect ->
                layoutState.value = layoutState.value.copy(
                    lineLayout = ChartLayoutEx(
                        chartRect = chartRect,
                        plotRect = plotRect
                    )
                )
            },
            onDrawParamsChange = { params -> drawParamsState.value = params },
        )

        // The index passed to the callback works for both data and chartData.lineData, because the
        // points were built one per entry with mapIndexed. The layout read here is the one
        // LineChartView last reported. The date label is centered on chartX and then clamped
        // inside chartRect. For example, with chartX 10, width 60 and left 0, the value 10 - 30 =
        // -20 becomes 0.
        CrosshairView(
            data = chartData.lineData,
            metrics = metrics,
            layout = layoutState.value,
            touchX = crosshairXState.floatValue,
            drawParams = drawParamsState.value,
            onCrosshairDraw = { chartX, index, textMetrics, size ->
                val cfg = config
                val historyList = data
                val m = metrics
                val cd = chartData

                val layout = layoutState.value
                val plotRect = layout.lineLayout.plotRect
                val chartRect = layout.lineLayout.chartRect

                val padPx = cfg.labelPadding.toPx()

                // X 轴日期文本
                val xText = DateFormatter2.formatDate(
                    historyList[index].date.toLong(),
                    "yyyy/MM/dd"
                )
                val xTextResult = measureCachedText(textLayoutCache, textMeasurer, xText)

                val xLabelX = (chartX - xTextResult.size.width / 2).coerceIn(
                    chartRect.left,
                    chartRect.right - xTextResult.size.width
                )
                val xLabelY = plotRect.bottom + padPx
                drawText(
                    textLayoutResult = xTextResult,
                    topLeft = Offset(xLabelX, xLabelY),
                )

                // Y 轴小圆点 + 文本
                if (m != null) {
                    // The radius is converted from dp inside the draw scope, so it follows screen
                    // density.
                    val pointRadius = 3.dp.toPx()

                    // 光标下的 y
                    val focusedLineDataModel = cd.lineData[index]
                    val focusedY = focusedLineDataModel.y

                    // Marker 文本
                    val cur = focusedLineDataModel.y
                    // The value is shown with four decimals. Each distinct string adds one more
                    // entry to the text cache.
                    val yText = "价格：${format.NumberFormats.formatFloat(cur, 4)}"
                    val yTextResult = measureCachedText(textLayoutCache, textMeasurer, yText, ThemeColors.swatch24)

                    // 换算到像素坐标
                    val valueRange = m.rangeY
                    // Values are mapped linearly from minY to the plot's bottom edge. For example,
                    // with minY 2, rangeY 1, focusedY 2.5, top 0 and bottom 200, relY is 0.5 and
                    // pointY is 100.
                    val plotHeight = plotRect.bottom - plotRect.top
                    val relY = (focusedY - m.minY) / valueRange
                    val pointY = plotRect.bottom - relY * plotHeight

                    // 在圆心画一个小圆点
                    drawCircle(
                        color = ThemeColors.swatch50,
                        radius = pointRadius,
                        center = Offset(chartX, pointY)
                    )
                    // The outline ring is drawn after the fill with the same radius, so it frames
                    // the filled dot.
                    drawCircle(
                        color = ThemeColors.swatch2,
                        radius = pointRadius,
                        center = Offset(chartX, pointY),
                        style = Stroke(width = 1.dp.toPx()),
                    )

                    // The value label goes at the chart's top-left corner rather than next to the
                    // dot.
                    drawText(
                        textLayoutResult = yTextResult,
                        topLeft = Offset(chartRect.left, chartRect.top),
                    )
                }
            },
        )

        // A null x from the gesture layer clears the crosshair position by storing NaN.
        GestureLayer(
            onTouch = { x ->
                crosshairXState.floatValue = x ?: Float.NaN
            }
        )
    }
}

/**
 * Entries are keyed by text alone. If a string was already measured, a later call with a different
 * color gets the first layout back.
 */
private fun measureCachedText(
    cache: MutableMap<String, TextLayoutResult>,
    measurer: TextMeasurer,
    text: String,
    color: Color = ThemeColors.swatch24,
): TextLayoutResult =
    cache.getOrPut(text) {
        // measureLayout applies the theme font family and a default size of 10sp.
        measurer.measureLayout(text, color = color)
    }
