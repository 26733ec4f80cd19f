/*
 * Renders an intraday chart: price and average-price lines on top, volume bars below, and a
 * touch-driven crosshair over both. The raw models are mapped once per data change onto an
 * 18000-step x axis that covers two trading sessions. The resulting parallel series are shared by
 * both chart views and the crosshair. Each chart view reports its rectangles into a shared layout
 * state, which the crosshair reads to place its labels. The gesture layer writes the touch x that
 * moves the crosshair.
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
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import app.live.util.ToastHelper

import chart.compute.ChartMetricsCalculator

import chart.view.DataEmptyView
import chart.view.GestureLayer
import chart.view.TimeCrosshairView
import chart.view.TimeLineChartView
import chart.view.TimeBarChartView

import com.melretra.qeubee.mobile.commonpage.model.LendingTimeChartModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartData
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayoutEx
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig

import app.theme2.ThemeColors

import format.formatFloat

import rc.DateFormatter2

import java.time.Instant
import java.time.ZoneId

@Composable
fun TimeChart(
    data: List<LendingTimeChartModel>,
    centerPrice: Float?,
    modifier: Modifier = Modifier,
) {
    // Empty input shows the placeholder and returns before any state below is remembered.
    if (data.isEmpty()) {
        DataEmptyView(modifier)
        return
    }
    // Rebuilt only when data changes. The three lists are filled together for each kept point, so
    // one index refers to the same tick in the price, average-price and volume series, which the
    // crosshair relies on.
    val chartData = remember(data) {
        val l1 = ArrayList<LineDataModel>(data.size)
        val l2 = ArrayList<LineDataModel>(data.size)
        val l3 = ArrayList<LineDataModel>(data.size)
        data.forEachIndexed { index, data ->
            val timeToSecond = Instant.ofEpochSecond(data.ts.toLongOrNull() ?: 0L)
                .atZone(ZoneId.systemDefault()).toLocalTime().toSecondOfDay()
            // 9:00-11:30 maps to 0..9000, 13:00-15:30 continues right after it; other times are dropped
            val step = if (timeToSecond in 32400..41400) {
                // Morning session: 10:00 is 36000 seconds of the day, giving step 3600.
                timeToSecond.minus(32400)
            } else if (timeToSecond in 46800..55800) {
                // Afternoon session shifted by 37800, so 13:00 (46800) lands at 9000 and 15:30
                // (55800) at 18000, closing the lunch gap.
                timeToSecond.minus(37800)
            } else {
                -1
            }
            // Points outside both sessions are skipped, so the lists can be shorter than data.
            if (step != -1) {
                // Each point keeps its source model so the crosshair can read its timestamp back.
                l1.add(LineDataModel(step.toFloat(), data.price.toFloat(), data))
                l2.add(LineDataModel(step.toFloat(), data.averagePrice.toFloat(), data))
                // Volume text that does not parse becomes 0.
                l3.add(LineDataModel(step.toFloat(), data.volumes.toFloatOrNull() ?: 0f, data))
            }
        }
        // Labels for the start of each session and for the close.
        val xAxisLabel = listOf("9:00", "13:00", "15:30")
        ToastHelper.logDebug("timeBar========size=${l1.size},${l3.size}")
        ChartData(l1, l2, barData = l3, xAxisLabels = xAxisLabel)
    }
    // totalCount 18000 matches the highest step the mapping above produces; the line chart hides
    // its x labels, leaving them to the bar chart below.
    val lineConfig = remember(chartData) {
        TimeChartConfig(
            showXAxisLabel = false,
            xAxisLabels = chartData.xAxisLabels,
            totalCount = 18000
        )
    }
    val barConfig = remember(chartData) {
        TimeChartConfig(
            xAxisLabels = chartData.xAxisLabels,
            totalCount = 18000
        )
    }
    // centerPrice is passed as an extra value for the price metrics and is a key, so changing it
    // recomputes them without rebuilding chartData.
    val lineMetrics = remember(chartData.lineData, centerPrice) {
        ChartMetricsCalculator.buildLineMetrics(
            data = chartData.lineData,
            additionalValue = centerPrice
        )
    }
    // The volume axis is built with the same line-metrics routine, from bar values only.
    val barMetrics = remember(chartData.barData) {
        ChartMetricsCalculator.buildLineMetrics(
            data = chartData.barData
        )
    }
    // Filled in by both chart views' onLayout callbacks. Each copies the current value and
    // replaces only its own half, so neither report erases the other.
    var layout by remember {
        mutableStateOf(ChartLayout())
    }
    // NaN means no touch; the crosshair reads this value as its position.
    var crossX by remember {
        mutableFloatStateOf(Float.NaN)
    }
    //用于缓存 measureText
    val measurer = rememberTextMeasurer()
    // Keyed by text alone, so a text first measured with one color is reused in that color on
    // later calls.
    val textCache = remember { mutableMapOf<String, TextLayoutResult>() }

    // Also used inside the crosshair drawing to step past this spacer when placing labels in the
    // bar chart.
    val labelPadding = 10.dp
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            //line
            TimeLineChartView(
                modifier = Modifier.weight(1f),
                data = chartData.lineData,
                extremeValue = centerPrice,
                metrics = lineMetrics,
                config = lineConfig,
                textMeasurer = measurer,
                useGradient = false,
                showSecondary = true,
                secondaryData = chartData.lineData2,
                onLayout = { plot, chart -> layout = layout.copy(lineLayout = ChartLayoutEx(chart,plot)) }
            )
            // Spacer between the charts; its height is added back when bar chart positions are
            // turned into positions in the outer Box.
            Box(modifier = Modifier.height(labelPadding))
            //bar
            TimeBarChartView(
                data = chartData.barData,
                metrics = barMetrics,
                config = barConfig,
                textMeasurer = measurer,
                modifier = Modifier.weight(1f),
                onLayout = { plot, chart -> layout = layout.copy(barLayout = ChartLayoutEx(chart, plot)) }
            )
        }
        // Draws over both charts using the shared layout. onSize puts the volume caption at the
        // bar chart's top-left, with y = line chart bottom + bar chart top + spacer. onCrosshair
        // looks up the same index in all three series. It draws the price at the line chart's top
        // and the volume with its value at the caption's spot. It draws the time centred on vx and
        // clamped to the bar chart's width: with vx 5, a 40px-wide text and left 0, x = -15 is
        // moved to 0.
        TimeCrosshairView(
            data = chartData.lineData,
            metrics = lineMetrics,
            layout = layout,
            position = crossX,
            config = lineConfig,
            onSize = {
                val price = "成交量(亿)"
                val priceLayout = measureCached(textCache, measurer, price, ThemeColors.swatch51)
                val priceX = layout.barLayout.chartRect.left
                val y = layout.lineLayout.chartRect.bottom + layout.barLayout.chartRect.top + labelPadding.toPx()
                drawText(priceLayout, topLeft = Offset(priceX, y))
            },
            onCrosshair = { vx, index, textMetrics ->
                val padding = barConfig.labelPadding.toPx()
                val item = chartData.lineData[index]
                val item2 = chartData.lineData2[index]

                val priceText2 = "价格：${formatFloat(item.y, 4)}"
                val priceLayout2 = measureCached(textCache, measurer, priceText2)
                val priceX2 = layout.lineLayout.chartRect.left
                drawText(
                    priceLayout2,
                    topLeft = Offset(priceX2, layout.lineLayout.chartRect.top + lineConfig.paddingTop.toPx())
                )

                val volumePrice = "成交量(亿)：${formatFloat(chartData.barData[index].y, 0)}"
                val priceLayout = measureCached(textCache, measurer, volumePrice, ThemeColors.swatch51)
                val priceX = layout.barLayout.chartRect.left
                drawText(
                    priceLayout,
                    topLeft = Offset(priceX, layout.lineLayout.chartRect.bottom + layout.barLayout.chartRect.top + labelPadding.toPx())
                )

                val data2 = item.data as LendingTimeChartModel
                val timeText = DateFormatter2.format(
                    value = data2.ts.toLong(),
                    pattern = "HH:mm:ss"
                )
                val timeLayout = measurer.measureLayout(timeText)
                val timeX = (vx - (timeLayout.size.width / 2)).coerceIn(
                    layout.barLayout.chartRect.left,
                    layout.barLayout.chartRect.right - timeLayout.size.width,
                )
                val timeY = layout.lineLayout.chartRect.bottom + layout.barLayout.plotRect.bottom + labelPadding.toPx() + padding
                drawText(
                    timeLayout,
                    topLeft = Offset(
                        x = timeX,
                        y = timeY
                    )
                )
            }
        )
        // A null x from the gesture resets the position to NaN, which clears the crosshair.
        GestureLayer(
            onTouch = { x ->
                crossX = x ?: Float.NaN
            },
        )
    }
}

// Measures a text once and reuses the result from the cache afterwards
fun measureCached(
    cache: MutableMap<String, TextLayoutResult>,
    measurer: TextMeasurer,
    text: String,
    color: Color = ThemeColors.swatch24,
): TextLayoutResult = cache.getOrPut(text) { measurer.measureLayout(text, color) }
