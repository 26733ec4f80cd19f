/*
 * Renders an intraday futures chart: a price line with an average-price line on top, and volume
 * bars overlaid with an open-interest line below, plus a touch-driven crosshair. Raw models are
 * mapped once into four parallel series on a shared session-time axis, and each series gets its
 * own metrics. Each chart reports its chart and plot rects through onLayout into one shared layout
 * state. The crosshair overlay reads that state to place its captions, readouts and markers. The
 * gesture layer writes the touched x into a float state that the crosshair reads when the function
 * recomposes.
 */
package chart2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import app.live.util.ToastHelper
import app.theme2.ThemeColors

import chart.compute.ChartMetricsCalculator
import chart.view.DataEmptyView
import chart.view.GestureLayer
import chart.view.TimeCrosshairView
import chart.view.TimeLineChartView
import chart.view.TimeBarChartView

import com.melretra.qeubee.mobile.commonpage.model.FuturesTimeChartModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartData
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayoutEx
import com.melretra.qeubee.mobile.compose.widget.chart.model.ExtremePreference
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig

import format.formatFloat

import rc.DateFormatter2

import java.time.Instant
import java.time.ZoneId

/**
 * Shows the empty view unless there is both data and a ratio; the ratio goes to the price chart as
 * its extreme value and into the price metrics.
 */
@Composable
fun FuturesTimeChart(
    modifier: Modifier = Modifier, data: List<FuturesTimeChartModel>, ratio: Float? = null
) {
    if (data.isEmpty() || ratio == null) {
        DataEmptyView(modifier = modifier)
    } else {
        val spaceHeight = 10.dp
        // Keyed on data, so the session mapping below runs only when a new list arrives, not on
        // every touch-driven recomposition.
        val dates = remember(data) {

            // The four lists are filled together, one entry per kept item with the same x and the
            // same source item, so one index picks the same sample in each; the crosshair relies
            // on this when it indexes all four with a single index.
            val lineData = ArrayList<LineDataModel>(data.size)
            val lineData2 = ArrayList<LineDataModel>(data.size)
            val lineData3 = ArrayList<LineDataModel>(data.size)
            val barData = ArrayList<LineDataModel>(data.size)

            data.forEach { item ->
                val timeStr = item.ts
                // Timestamps are read as epoch seconds and turned into a time of day in the
                // device's default zone, so the session check below follows local clock time.
                val timeZoom = Instant.ofEpochSecond(timeStr.toLongOrNull() ?: 0L)
                    .atZone(ZoneId.systemDefault()).toLocalTime()
                val totalSeconds = timeZoom.toSecondOfDay()
                // Session bounds as seconds of day: 9:00 is 32400, 11:30 is 41400, 13:00 is 46800
                // and 15:30 is 55800; both ranges include their ends.
                val first = 9 * 3600
                val second = 11 * 3600 + 30 * 60
                val third = 13 * 3600
                val fourth = 15*3600+30*60
                // Joins the morning and afternoon sessions into one continuous axis; other times are skipped
                val relativeTime = if (totalSeconds in first..second) {
                    // The morning maps to 0..9000; for example, 10:00 (36000) gives 3600.
                    totalSeconds - first
                } else if (totalSeconds in third..fourth) {
                    // Subtracting 37800 (10:30) maps 13:00 to 9000, the same x as 11:30, and 15:30
                    // to 18000, which is the totalCount used by the configs below.
                    totalSeconds - 10*3600-30*60
                } else {
                    -1
                }
                if (relativeTime != -1) {
                    ToastHelper.logInfo("futureTime====timeChart=${item.price},${item.ts},${DateFormatter2.format(item.ts.toLong(),"HH:mm:ss")}")
                    lineData.add(LineDataModel(relativeTime.toFloat(), item.price.toFloat(), item))
                    lineData2.add(
                        LineDataModel(
                            relativeTime.toFloat(), item.averagePrice.toFloat(), item
                        )
                    )
                    lineData3.add(
                        LineDataModel(
                            relativeTime.toFloat(), item.openInterest.toFloat(), item
                        )
                    )
                    // Volume text that does not parse becomes 0 rather than dropping the sample,
                    // which keeps this list the same length as the other three.
                    barData.add(
                        LineDataModel(
                            relativeTime.toFloat(), item.volumes.toFloatOrNull() ?: 0f, item
                        )
                    )
                }
            }
            ToastHelper.logDebug("timeBar========size=${lineData.size},${barData.size}")

            // The remembered ChartData, named dates, carries the four series to every chart and to
            // the crosshair.
            ChartData(lineData = lineData, lineData2 = lineData2, lineData3 = lineData3, barData = barData)

        }
        // One text measurer is reused for the static captions and for the crosshair labels.
        val textMeasurer = rememberTextMeasurer()
        // lineData and ratio are the keys; a change to either rebuilds these metrics.
        val metrics = remember(dates.lineData, ratio) {
            ChartMetricsCalculator.buildLineMetrics(
                dates.lineData, ratio
            )
        }
        // Open-interest metrics are built from the open-interest series alone, without the ratio
        // the price metrics get; the crosshair draws its lower marker only when these metrics are
        // non-null.
        val metrics2 = remember(dates.lineData3) {
            ChartMetricsCalculator.buildLineMetrics(
                dates.lineData3
            )
        }
        // 18000 seconds: the two trading sessions together
        val lineConfig = remember(dates) {
            TimeChartConfig(
                showExtremeLabel = true,
                extremeLabelPreference = ExtremePreference.LAST,
                totalCount = 18000
            )
        }
        val lineConfig3 = remember(dates) {
            TimeChartConfig(
                totalCount = 18000
            )
        }
        // Besides the three x-axis labels, this config's labelPadding also spaces the crosshair's
        // time label under the bar plot.
        val barConfig = remember(dates) {
            val labels = listOf("09时", "12时", "15时")
            TimeChartConfig(
                xAxisLabels = labels,
                totalCount = 18000
            )
        }
        // Volume metrics go only to the bar chart; the crosshair does not use them.
        val metrics3 = remember(dates.barData) {
            ChartMetricsCalculator.buildLineMetrics(
                dates.barData
            )
        }
        // Each chart's onLayout copies the current value and replaces only its own slot
        // (lineLayout, barLayout or lineLayout3), so the three charts' reports don't erase each
        // other.
        val layoutHolder = remember { mutableStateOf(ChartLayout()) }
        // NaN means no touch; the gesture layer resets to it when its callback gives null.
        val selectedPositionHolder = remember { mutableFloatStateOf(Float.NaN) }
        Box(
            modifier = modifier
        ) {
            // After the 10dp spacer, the Column splits the remaining height 1.5 to 1. For example,
            // 530px at density 3 leaves 500px after the 30px spacer: 300px for prices and 200px
            // for the lower pair.
            Column(Modifier.fillMaxSize()) {
                TimeLineChartView(
                    modifier = Modifier.weight(1.5f),
                    data = dates.lineData,
                    extremeValue = ratio,
                    metrics = metrics,
                    config = lineConfig,
                    textMeasurer = textMeasurer,
                    fillArea = false,
                    showSecondary = true,
                    secondaryData = dates.lineData2,
                    onLayout = { plotRect, chartRect ->
                        layoutHolder.value = layoutHolder.value.copy(
                            lineLayout = ChartLayoutEx(chartRect = chartRect, plotRect = plotRect)
                        )
                    })
                Box(modifier = Modifier.height(spaceHeight))
                // The bar chart and the open-interest line both fill this box and are drawn over
                // each other, bars first.
                Box(modifier = Modifier.weight(1f)) {
                    TimeBarChartView(data = dates.barData,
                        metrics = metrics3,
                        config = barConfig,
                        textMeasurer = textMeasurer,
                        modifier = Modifier.fillMaxSize(),
                        onLayout = { plotRect, chartRect ->
                            layoutHolder.value = layoutHolder.value.copy(
                                barLayout = ChartLayoutEx(chartRect = chartRect, plotRect = plotRect)
                            )
                        })
                    TimeLineChartView(
                        modifier = Modifier.fillMaxSize(),
                        data = dates.lineData3,
                        metrics = metrics2,
                        config = lineConfig3,
                        textMeasurer = textMeasurer,
                        mainLineColor = ThemeColors.swatch14,
                        onLayout = { plotRect, chartRect ->
                            layoutHolder.value = layoutHolder.value.copy(
                                lineLayout3 = ChartLayoutEx(chartRect = chartRect, plotRect = plotRect)
                            )
                        })

                }
            }
            // Reading the state here ties this composition to it, so the overlay gets fresh rects
            // once the charts report their layout.
            val chartLayout: ChartLayout = layoutHolder.value
            // onSize draws the two static captions at the top of the lower box, whose y is the
            // price chart's bottom plus the spacer plus the bar chart's top; for example, a bottom
            // of 300px, a 30px spacer and a top of 0 give 330. onCrosshair draws the volume and
            // open-interest readouts for the touched index at that same y, and the price and
            // average price at the price chart's top. It also draws a time label centered on
            // xPosition and clamped into the bar chart's width: a 60px label at x 10 with left 0
            // starts at 0, not -20.
            TimeCrosshairView(modifier = Modifier.fillMaxSize(),
                data = dates.lineData,
                metrics = metrics,
                layout = chartLayout,
                position = selectedPositionHolder.floatValue,
                config = lineConfig,
                onSize = {
                    val chartLeftRect = layoutHolder.value.lineLayout.chartRect
                    val chartRightRect = layoutHolder.value.barLayout.chartRect
                    ToastHelper.logDebug("futureTime=======${chartLeftRect.bottom},${chartRightRect.top}")
                    val startY =
                        chartLeftRect.bottom + chartRightRect.top + spaceHeight.toPx()
                    val volumeText = textMeasurer.measureLayout(
                        text = "成交量",
                        color = ThemeColors.swatch51
                    )
                    val openInterestText = textMeasurer.measureLayout(
                        text = "持仓量",
                        color = ThemeColors.swatch14
                    )
                    drawText(
                        volumeText, topLeft = Offset(chartRightRect.left, startY)
                    )
                    drawText(
                        openInterestText,
                        topLeft = Offset(chartRightRect.left + volumeText.size.width + 10.dp.toPx(), startY)
                    )
                },
                onCrosshair = { xPosition, index, textMetrics ->
                    val barChartRect = layoutHolder.value.barLayout.chartRect
                    val barPlotRect = layoutHolder.value.barLayout.plotRect
                    val chartRect = layoutHolder.value.lineLayout.chartRect
                    val xAxisLabelGap = barConfig.labelPadding.toPx()
                    val lineValue = dates.lineData[index].y
                    val lineValue2 = dates.lineData2[index].y
                    val lineValue3 = dates.lineData3[index].y
                    val newPriceText = textMetrics.measureLayout(
                        text = "现价：${formatFloat(lineValue, 3)} 均价：${formatFloat(lineValue2, 3)}",
                    )
                    drawText(
                        newPriceText, topLeft = Offset(
                            chartRect.left, chartRect.top + lineConfig.paddingTop.toPx()
                        )
                    )
                    val volumeText = textMetrics.measureLayout(
                        text = "成交量：${formatFloat(dates.barData[index].y, 0)}",
                        color = ThemeColors.swatch51
                    )
                    val openInterestText = textMeasurer.measureLayout(
                        text = "持仓量：${formatFloat(lineValue3, 0)}",
                        color = ThemeColors.swatch14
                    )
                    val startY =
                        chartRect.bottom + spaceHeight.toPx() + barChartRect.top
                    drawText(
                        volumeText, topLeft = Offset(barChartRect.left, startY)
                    )
                    drawText(
                        openInterestText,
                        topLeft = Offset(barChartRect.left + volumeText.size.width + 10.dp.toPx(), startY)
                    )
                    val dataModel = dates.lineData[index].data as FuturesTimeChartModel
                    val timeText = textMeasurer.measureLayout(
                        text = DateFormatter2.format(dataModel.ts.toLong(), "HH:mm:ss"),
                    )
                    val clampedTextLeft = (xPosition - timeText.size.width / 2).coerceIn(
                        barChartRect.left,
                        barChartRect.right - timeText.size.width
                    )
                    drawText(
                        timeText, topLeft = Offset(
                            clampedTextLeft,
                            chartRect.bottom + barPlotRect.bottom + 10.dp.toPx() + xAxisLabelGap
                        )
                    )
                    if (metrics != null) {
                        // The average-price marker uses the price chart's plot rect and the
                        // metrics passed to the chart that also draws lineData2.
                        val rect = layoutHolder.value.lineLayout.plotRect

                        val singleY = dates.lineData2[index].y
                        // Linear map from value to pixel: minY lands on the plot bottom and minY +
                        // rangeY on its top. With minY 100, rangeY 20, value 110 and a plot from 0
                        // to 200, y is 200 - 0.5 * 200 = 100.
                        val y = rect.bottom - (singleY - metrics.minY) / metrics.rangeY * (rect.bottom - rect.top)

                        drawCircle(
                            color = ThemeColors.swatch56,
                            radius = 3.dp.toPx(),
                            center = Offset(xPosition, y)
                        )
                        // A black 1dp ring of the same radius is drawn after the fill, outlining
                        // the dot.
                        drawCircle(
                            color = Color.Black,
                            radius = 3.dp.toPx(),
                            style = Stroke(1.dp.toPx()),
                            center = Offset(xPosition, y)
                        )
                    }
                    if (metrics2 != null) {
                        val rect = layoutHolder.value.lineLayout3.plotRect
                        val lineValue3 = dates.lineData3[index].y
                        // Same map as above, but it adds the price chart's bottom and the spacer
                        // to move the lower chart's plot rect down to where the lower box sits in
                        // the overlay.
                        val y3 =
                            chartRect.bottom + spaceHeight.toPx() + rect.bottom - (lineValue3 - metrics2.minY) / metrics2.rangeY * (rect.bottom - rect.top)
                        drawCircle(
                            color = ThemeColors.swatch14,
                            radius = 3.dp.toPx(),
                            center = Offset(xPosition, y3)
                        )
                        drawCircle(
                            color = Color.Black,
                            radius = 3.dp.toPx(),
                            style = Stroke(1.dp.toPx()),
                            center = Offset(xPosition, y3)
                        )
                    }
                })
            // Added last in the Box, so it lies above the charts and the overlay; each touch
            // update writes x, which recomposes the crosshair.
            GestureLayer(onTouch = {
                selectedPositionHolder.floatValue = it ?: Float.NaN
            })
        }
    }
}
