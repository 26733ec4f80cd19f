/*
 * Draws an intraday price line with an average-price line for points that fall between 9:00 and
 * 18:00 local time, plus a touch crosshair. Input records are converted once into two
 * index-aligned series, and the price series alone feeds the Y metrics. The main view reports its
 * plot and chart rectangles through onLayout into layout state, which the crosshair view then
 * reads. The gesture layer writes the touch x into crosshairX, and the crosshair callback uses
 * that point's index to draw a vertical line, a price dot and label, and a time label under the
 * plot.
 */
package chart2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors
import chart.compute.ChartMetricsCalculator
import chart.view.GestureLayer
import chart.view.TimeCrosshairView
import chart.view.TimeLineChartView
import com.melretra.qeubee.mobile.commonpage.model.LendingTimeChartModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartData
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayoutEx
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig
import rc.DateFormatter2
import format.NumberFormats
import java.time.Instant
import java.time.ZoneId

@Composable
fun TimeLineChart(
    data: List<LendingTimeChartModel>,
    yRange: Float?,
    modifier: Modifier = Modifier,
    color1: Color = ThemeColors.swatch53,
    color2: Color = ThemeColors.swatch52,
    color3: Color = ThemeColors.swatch50,
    enabled: Boolean = false
) {
    // This return comes before any remember call, so metrics and layout state are only created
    // once there is at least one record.
    if (data.isEmpty()) {
        Box(modifier, contentAlignment = Alignment.Center) {
            Text("暂无数据", color = ThemeColors.swatch25, fontSize = 12.sp)
        }
        return
    }
    // Recomputed only when data changes; every later remember keys off this result.
    val chartData = remember(data) {
        val list = ArrayList<LineDataModel>(data.size)
        val list2 = ArrayList<LineDataModel>(data.size)
        // 只保留 9:00–18:00 之间的点，x 为距 9:00 的秒数
        data.forEachIndexed { _, it ->
            val sec = Instant.ofEpochSecond(it.ts.toLongOrNull() ?: 0L).atZone(ZoneId.systemDefault()).toLocalTime().toSecondOfDay()
            // Both ends are inclusive. For example, 13:30 is 48600 seconds and maps to x = 16200,
            // 18:00 maps to x = 32400, and 8:59:59 maps to -1 and is dropped.
            val s = if (sec in 32400..64800) sec - 32400 else -1
            // Valid offsets are never negative, so -1 can only mean the point is out of range.
            if (s != -1) {
                list.add(LineDataModel(s.toFloat(), it.price.toFloat(), it))
                // Both lists are appended together, so index i refers to the same record in each
                // series, which the crosshair relies on.
                list2.add(LineDataModel(s.toFloat(), it.averagePrice.toFloat(), it))
            }
        }
        // The three labels mark the start, 13:30 and the end of the 9:00–18:00 window.
        ChartData(list, list2, xAxisLabels = listOf("9:00", "13:30", "18:00"))
    }

    val config = remember(chartData) {
        // totalCount is the window width in seconds (64800 - 32400), matching the largest x
        // produced above.
        TimeChartConfig(
            xAxisLabels = chartData.xAxisLabels,
            totalCount = 32400
        )
    }

    // Y metrics use only the price series and the optional yRange, so the average line is scaled
    // into the price's range.
    val metrics = remember(chartData.lineData, yRange) {
        ChartMetricsCalculator.buildLineMetrics(chartData.lineData, yRange)
    }

    // 状态变量
    var layout by remember { mutableStateOf(ChartLayout()) }
    // NaN means no touch is active; the gesture layer resets the value to NaN when it reports a
    // null x.
    val crosshairX = remember { mutableFloatStateOf(Float.NaN) }
    val textMeasurer = rememberTextMeasurer()
    // Keyed by text only, so each distinct price string is measured once and kept for the life of
    // this composition.
    val textCache = remember { mutableMapOf<String, TextLayoutResult>() }

    // Children stack in order, so the gesture layer is topmost and receives touches, while the
    // crosshair draws over the lines.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // 主图表
        TimeLineChartView(
            modifier = Modifier.fillMaxSize(),
            data = chartData.lineData,
            extremeValue = yRange,
            metrics = metrics,
            config = config,
            textMeasurer = textMeasurer,
            showSecondary = true,
            secondaryData = chartData.lineData2,
            onLayout = { plotRect, chartRect ->
                layout = layout.copy(lineLayout = ChartLayoutEx(chartRect, plotRect))
            }
        )

        // 准星层
        TimeCrosshairView(
            data = chartData.lineData,
            metrics = metrics,
            layout = layout,
            position = crosshairX.floatValue,
            config = config,
            onCrosshair = { x, index, textMetrics ->
                val plot = layout.lineLayout.plotRect
                val chart = layout.lineLayout.chartRect
                val labelPaddingPx = config.labelPadding.toPx()

                // 时间线
                drawLine(
                    color = ThemeColors.swatch55,
                    start = Offset(x, plot.top),
                    end = Offset(x, plot.bottom),
                    strokeWidth = 1.dp.toPx()
                )

                // 价格圆点与价格标签
                if (metrics != null) {
                    val radius = 3.dp.toPx()
                    val strokeWidth = 1.dp.toPx()
                    val price = chartData.lineData[index].y
                    val s = chartData.lineData2[index].y
                    val priceLayout = measureCachedText(
                        textCache,
                        textMeasurer,
                        "价格：${NumberFormats.formatDouble(price.toDouble(), decimals = 4)}"
                    )
                    // Maps the price linearly into the plot, with minY at the bottom. For example,
                    // minY 10, rangeY 2, price 11 and a plot from 0 to 200 gives y = 100.
                    val yFromLayoutTop = plot.bottom - (price - metrics.minY) / metrics.rangeY * (plot.bottom - plot.top)
                    drawCircle(
                        color = ThemeColors.swatch50,
                        radius = radius,
                        center = Offset(x, yFromLayoutTop)
                    )
                    // Drawn after the filled dot at the same center and radius, so the outline
                    // sits on top of the fill.
                    drawCircle(
                        color = ThemeColors.swatch2,
                        radius = radius,
                        center = Offset(x, yFromLayoutTop),
                        style = Stroke(strokeWidth)
                    )
                    // The price label is pinned to the chart's top-left corner and does not follow
                    // the crosshair; the time label below is instead centered on x and clamped
                    // inside the chart's horizontal edges.
                    drawText(priceLayout, topLeft = Offset(chart.left, chart.top))
                }

                // 时间标签
                val timeLabel = DateFormatter2.format(
                    (chartData.lineData[index].data as LendingTimeChartModel).ts.toLong(),
                    "HH:mm:ss"
                )
                val labelRes = textMeasurer.measureLayout(timeLabel)
                val labelX = (x - labelRes.size.width / 2).coerceIn(
                    chart.left, chart.right - labelRes.size.width
                )
                val labelY = plot.bottom + labelPaddingPx
                drawText(labelRes, topLeft = Offset(labelX, labelY))
            }
        )

        // 手势层
        GestureLayer(
            onTouch = { x -> crosshairX.floatValue = x ?: Float.NaN }
        )
    }
}

/**
 * 测量或缓存文本布局
 */
private fun measureCachedText(cache: MutableMap<String, TextLayoutResult>, measurer: TextMeasurer, text: String, color: Color = ThemeColors.swatch24): TextLayoutResult {
    // getOrPut measures only on a cache miss. The color argument is not part of the key, so a
    // cached layout keeps the color of its first measurement.
    return cache.getOrPut(text) {
        measurer.measureLayout(text, color)
    }
}
