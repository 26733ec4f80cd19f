/*
 * Draws a list of LendingHistoryModel items as a line chart stacked above a bar chart, with a
 * crosshair overlay and a gesture layer on top. The items are turned into ChartData once per list,
 * using the list position as x, and both charts read the same viewport state. Each chart reports
 * its measured rectangles into chartLayout. The crosshair reads those rectangles to place
 * bar-panel and line-panel drawings in the shared overlay. GestureLayer writes selectedX and the
 * viewport, and the crosshair combines them with selectedParams from the line chart to draw a
 * point marker and labels at the touched index.
 */
package chart2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import com.melretra.qeubee.mobile.commonpage.model.LendingHistoryModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartData
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayoutEx
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel

import chart.compute.ChartExtremeUtils
import chart.compute.ChartMetricsCalculator
import chart.view.BarChartView
import chart.view.CrosshairView
import chart.view.DataEmptyView
import chart.view.GestureLayer
import chart.view.LineChartView

import format.formatFloat
import app.theme2.ThemeColors
import rc.DateFormatter2

/**
 * Both charts and the overlay share one Box, so every crosshair coordinate below is measured from
 * the Box's top-left corner.
 */
@Composable
fun DRHistoryChart(
    data: List<LendingHistoryModel>,
    modifier: Modifier = Modifier
) {
    // The early return keeps the data[index] lookups and label building below from running on an
    // empty list.
    if (data.isEmpty()) {
        DataEmptyView(modifier)
        return
    }

    // 1. 视口状态管理
    var viewport by remember { mutableStateOf(ChartViewport()) }

    // 2. 数据转换：将 DR 数据转换为通用图表模型
    val chartData = remember(data) {
        // Both series use the list index as x, so points are evenly spaced whatever their dates.
        // Each point also carries its source item. A dealCount that does not parse as a number
        // becomes a bar of height 0.
        ChartData(
            lineData = data.mapIndexed { i, it ->
                LineDataModel(i.toFloat(), it.weighted.toFloat(), it)
            },
            barData = data.mapIndexed { i, it ->
                LineDataModel(i.toFloat(), it.dealCount.toFloatOrNull() ?: 0f, it)
            },
            xAxisLabels = when {
                // A single record gets one label at index 0.
                data.size == 1 -> listOf(0)
                // Labels sit at the first, middle and last index, e.g. 10 points give indices 0, 5
                // and 9; 2 points give 0 and 1, since repeated indices are dropped.
                data.size > 1 -> listOf(0, data.size / 2, data.size - 1).distinct()
                else -> emptyList()
            }.map {
                // 格式化日期 (yyyy/MM/dd)
                DateFormatter2.format(data[it].date.toLong(), "yyyy/MM/dd")
            }
        )
    }

    // 4. 配置初始化
    val lineConfig = remember(chartData) { ChartConfig(showXAxisLabel = false, yAxisLabelFractionDigit = 4) }
    // Only the bar chart gets the date labels; the line config sets showXAxisLabel to false, so
    // dates appear once, under the lower panel. The line chart's y labels use 4 fraction digits
    // and the bar chart's use 0.
    val barConfig = remember(chartData) { ChartConfig(yAxisLabelFractionDigit = 0, xAxisLabels = chartData.xAxisLabels) }

    // 5. 基础指标计算
    val lineMetrics = remember(chartData.lineData) { ChartMetricsCalculator.buildLineMetrics(chartData.lineData) }
    // Each metrics value is keyed on its own series, so it is only rebuilt when that list changes.
    val barMetrics = remember(chartData.barData) { ChartMetricsCalculator.buildLineMetrics(chartData.barData) }

    // 6. 交互状态管理
    var chartLayout by remember { mutableStateOf(ChartLayout()) }
    // NaN means nothing is selected; GestureLayer's onTouch maps a null touch to NaN.
    var selectedX by remember { mutableFloatStateOf(Float.NaN) }
    // LineChartView sets this through onDrawParamsChange, and CrosshairView reads it.
    var selectedParams by remember { mutableStateOf<ChartExtremeUtils.DrawParams?>(null) }

    // 7. 资源准备
    val textMeasurer = rememberTextMeasurer()
    // The map lives as long as this composition and is never cleared, so a label text such as a
    // repeated date is measured once and reused on later crosshair moves.
    val textLayoutMap = remember { mutableMapOf<String, TextLayoutResult>() }

    // This gap is also added to lineChartRect.bottom in the crosshair lambdas to reach the bar
    // panel's position in the overlay. The spacer and those sums must change together.
    val spacing = 5.dp

    // 工具函数：获取或测量文本布局
    fun getCachedTextLayout(text: String, color: Color = ThemeColors.swatch24): TextLayoutResult {
        // The first measurement of a text is stored and reused on later calls.
        return textLayoutMap.getOrPut(text) { textMeasurer.measureLayout(text, color) }
    }

    // --- 渲染布局 ---
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // 第一层：折线图和柱状图
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The line chart and the bar chart get the same viewport, so a pan or zoom moves both.
            // Each onLayoutMeasured copies chartLayout and replaces only its own half, so a later
            // bar measurement keeps the line rectangles, and the other way round.
            LineChartView(
                modifier = Modifier.weight(1f),
                data = chartData.lineData,
                metrics = lineMetrics,
                config = lineConfig,
                textMeasurer = textMeasurer,
                viewport = viewport,
                onLayoutMeasured = { plot, chart ->
                    chartLayout = chartLayout.copy(lineLayout = ChartLayoutEx(chartRect = chart, plotRect = plot))
                },
                onDrawParamsChange = { params ->
                    selectedParams = params // 记录选中点的绘制参数
                }
            )

            // This is the gap that the crosshair offsets account for.
            Box(Modifier.height(spacing))

            // 柱状图
            BarChartView(
                data = chartData.barData,
                metrics = barMetrics,
                config = barConfig,
                textMeasurer = textMeasurer,
                modifier = Modifier.weight(1f),
                viewport = viewport,
                onLayoutMeasured = { plot, chart ->
                    // 使用 copy 以确保保留之前的线图布局数据
                    chartLayout = chartLayout.copy(barLayout = ChartLayoutEx(chartRect = chart, plotRect = plot))
                },
            )
        }

        // 第二层：十字线及其标签
        CrosshairView(
            data = chartData.lineData,
            metrics = lineMetrics,
            layout = chartLayout,
            touchX = selectedX,
            drawParams = selectedParams,
            viewport = viewport,
            drawBackground = {
                val barLayout = chartLayout.barLayout
                val chartRect = barLayout.chartRect
                val lineChartRect = chartLayout.lineLayout.chartRect

                val textLayout = getCachedTextLayout("成交量(亿)", ThemeColors.swatch51)

                val textY = lineChartRect.bottom + chartRect.top +
                        spacing.toPx()
                drawText(textLayout, topLeft = Offset(chartRect.left, textY))
            },
            onCrosshairDraw = { px, index, textMetrics, bounds ->
                val barLayout = chartLayout.barLayout
                val chartRect = barLayout.chartRect
                val plotRect = barLayout.plotRect
                val lineChartRect = chartLayout.lineLayout.chartRect
                val lineChartPlotRect = chartLayout.lineLayout.plotRect

                // 2. 绘制成交量标签
                val volLabel = "成交量(亿)：${formatFloat(chartData.barData[index].y, 0)}"
                val volLayout = getCachedTextLayout(volLabel, ThemeColors.swatch51)
                val verticalPadding = barConfig.labelPadding.toPx()
                val volY = lineChartRect.bottom + chartRect.top + spacing.toPx()
                drawText(volLayout, topLeft = Offset(chartRect.left, volY))
                // 4. 绘制底部日期标签 (xAxisLabels)
                val date = data[index].date.toLong()
                val label = DateFormatter2.format(date, "yyyy/MM/dd")
                val labelLayout = getCachedTextLayout(label)
                val labelX = (px - labelLayout.size.width / 2).coerceIn(chartRect.left, chartRect.right - labelLayout.size.width)
                val labelY = lineChartRect.bottom + plotRect.bottom + spacing.toPx() + verticalPadding
                drawText(labelLayout, topLeft = Offset(labelX, labelY))

                val currentMetrics = lineMetrics
                if (currentMetrics != null) {
                    // The marker radius and ring width are converted from dp to pixels in the draw
                    // scope.
                    val radius = 3.dp.toPx()
                    val strokeWidth = 1.dp.toPx()
                    // The selected point's y is mapped linearly into the line plot rect. For
                    // example, with minY 1.0, rangeY 0.5, yVal 1.25 and a plot from top 0 to
                    // bottom 200, pointY = 200 − 0.25 / 0.5 × 200 = 100, the vertical middle.
                    val yVal = chartData.lineData[index].y

                    // 3. 绘制价格标签
                    val priceLayout = getCachedTextLayout("价格：${formatFloat(yVal, 4)}", ThemeColors.swatch24)
                    // 选中点在折线图绘图区中的纵坐标
                    val pointY = lineChartPlotRect.bottom -
                            (yVal - currentMetrics.minY) / currentMetrics.rangeY * (lineChartPlotRect.bottom - lineChartPlotRect.top)
                    // The filled circle is drawn first, so the stroked ring drawn after it stays
                    // visible around its edge.
                    drawCircle(ThemeColors.swatch50, radius, Offset(px, pointY))
                    drawCircle(ThemeColors.swatch2, radius, Offset(px, pointY), style = Stroke(width = strokeWidth))
                    // The price label is pinned to the line chart's top-left corner rather than
                    // following px. Only the marker and the date label track the touch.
                    drawText(priceLayout, topLeft = Offset(lineChartRect.left, lineChartRect.top))
                }
            }
        )

        // 第三层：交互感应层 (放在最上面接收手势)
        GestureLayer(
            viewport = viewport,
            offset = chartLayout.barLayout.plotRect.let { it.right - it.left },
            width = chartLayout.barLayout.plotRect.let { it.right - it.left },
            onTouch = { it ->
                selectedX = it?:Float.NaN
            },
            onViewportChange = { viewport = it }
        )
    }
}
