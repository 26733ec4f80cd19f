/*
 * Builds a futures chart screen from a list of bars: a candlestick panel, a volume bar panel with
 * an open-interest line drawn over it, and a MACD panel, stacked with small gaps and covered by a
 * crosshair overlay and a gesture layer. Input rows are converted once per data list into series
 * keyed by row index, and metrics for each series are derived from them. All panels read one
 * shared viewport that only the gesture layer replaces, so panning or zooming moves them together.
 * Each panel reports its measured rects into a shared layout state. The overlay reads those rects
 * to place legends, value labels, the guide line, dot markers and date labels.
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import app.live.util.ToastHelper
import app.theme2.ThemeColors

import chart.compute.ChartExtremeUtils
import chart.compute.ChartMetricsCalculator
import chart.compute.MacdCalculator

import chart.view.BarChartView
import chart.view.CrosshairView
import chart.view.DataEmptyView
import chart.view.GestureLayer
import chart.view.KLineChart
import chart.view.LineChartView
import chartview.MACDChartView

import com.melretra.qeubee.mobile.commonpage.model.FutureKLineData
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartData
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayout
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayoutEx
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.ExtremePreference
import com.melretra.qeubee.mobile.compose.widget.chart.model.KLineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel

import format.formatFloat

import rc.DateFormatter2

/**
 * Every series uses the row index as x, so index i in the chartData lists, in macdData and in data
 * all refer to the same bar; the crosshair relies on this when it reads every list with one index.
 */
@Composable
fun FuturesKLineChartContent(
    modifier: Modifier = Modifier,
    data: List<FutureKLineData>
) {
    // With no rows there is nothing to index, so the empty view replaces the whole chart and none
    // of the state below is created.
    if (data.isEmpty()) {
        DataEmptyView(modifier = modifier)
        return
    }
    
    // 1. 数据准备
    val chartData = remember(data) {
        // Lists are pre-sized to the row count because exactly one entry per row is added to each.
        val kLineData = ArrayList<KLineDataModel>(data.size)
        val lineData = ArrayList<LineDataModel>(data.size)
        val barData = ArrayList<LineDataModel>(data.size)
        
        // x is the row position, not the timestamp, so the bar at index 3 sits at x = 3.0 in all
        // three series.
        data.forEachIndexed { index, model ->
            val x = index.toFloat()
            // Writes one log line per row with its formatted timestamp and OHLC values each time
            // this block runs for a new data list.
            ToastHelper.logInfo("dataK====${DateFormatter2.format(model.ts.toLong())},${model.openPrice},${model.closePrice},${model.high},${model.low}")
            kLineData.add(
                KLineDataModel(
                    x = x,
                    open = model.openPrice.toFloat(),
                    close = model.closePrice.toFloat(),
                    high = model.high.toFloat(),
                    low = model.low.toFloat(),
                    data = model
                )
            )
            // Volume feeds the bar panel and open interest feeds the line panel; both keep the
            // source row in data.
            barData.add(LineDataModel(x = x, y = model.volumes.toFloat(), data = model))
            lineData.add(LineDataModel(x = x, y = model.openInterest.toFloat(), data = model))
        }
        
       // MACD is derived from the candle series, and the crosshair later reads macdData with the
       // same index it uses for the other lists.
       val macdData = MacdCalculator.computeMacdSeries(kLineData)
       ChartData(barData = barData, macdData = macdData, lineData = lineData, kLineData = kLineData)
    }
    
    // Each metrics value is rebuilt only when its list instance changes, which happens only when
    // chartData is rebuilt for a new data list; minY and rangeY from these map values onto the
    // marker dots.
    val lineMetrics = remember(chartData.lineData) { ChartMetricsCalculator.buildLineMetrics(chartData.lineData) }
    val barMetrics = remember(chartData.barData) { ChartMetricsCalculator.buildLineMetrics(chartData.barData) }
    val klineMetrics = remember(chartData.kLineData) { ChartMetricsCalculator.buildKLineMetrics(chartData.kLineData) }
    // These metrics may be null, in which case the crosshair skips that series' dot marker.
    val macdMetrics = remember(chartData.macdData) { ChartMetricsCalculator.buildMacdMetrics(chartData.macdData) }

    // 2. 配置定义
    val barConfig = remember(chartData) { ChartConfig(yAxisLabelFractionDigit = 0) }
    // Not wrapped in remember, so this and the two configs below are rebuilt on every
    // recomposition, unlike barConfig; the open-interest line hides its y-axis labels so only the
    // volume axis shows in the shared area.
    val lineConfig = ChartConfig(showYAxisLabel = false)
    // Candle axis labels use three decimals, and extreme labels are shown with the LAST
    // preference.
    val klineConfig = ChartConfig(
        yAxisLabelFractionDigit = 3,
        extremeLabelPreference = ExtremePreference.LAST,
        showExtremeLabel = true
    )
    // Its labelPadding also lifts the crosshair's date label above the overlay's bottom edge.
    val macdConfig = ChartConfig( )

    // 3. 状态容器
    val chartLayout = remember { mutableStateOf(ChartLayout()) }
    // Written by the candle chart through onDrawParams; its startIndex and endIndex index data
    // directly when the date row is drawn.
    val selection = remember { mutableStateOf<ChartExtremeUtils.DrawParams?>(null) }
    // NaN means no touch: the gesture layer's onTouch stores NaN whenever it reports a null
    // position.
    val touchX = remember { mutableFloatStateOf(Float.NaN) }
    // The overlay adds this gap once for the volume area and twice for the MACD area when it moves
    // panel-local rects into overlay coordinates.
    val chartCellSpacing = 5.dp

    // Kept across configuration changes through ChartViewport.Saver; every panel and the crosshair
    // read it, and the gesture layer, which is given the bar plot width, is the only writer.
    val viewport = rememberSaveable(stateSaver = ChartViewport.Saver) {
        mutableStateOf(ChartViewport())
    }

    // Date labels keyed by row index (Int), so each index is measured once per data list.
    val textCacheLeft = remember(data) { mutableMapOf<Any, TextLayoutResult>() }
    // Not keyed, and filled by getOrMeasureText under the full label string, so legends and value
    // labels are measured once and reused across data changes; each distinct value string adds a
    // new entry.
    val textCacheRight = remember { mutableMapOf<Any, TextLayoutResult>() }
    // Shared by all panels; the crosshair's bottom date label is measured again on each draw
    // rather than cached.
    val textMeasurer = rememberTextMeasurer()

    // 4. UI 布局
    Box(modifier = modifier) {
        // Weights 1.5, 1 and 1 split the height left after the two spacers: with 360px left, the
        // candle panel gets about 154px and the other two about 103px each.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // K线图区域
            KLineChart(
                data = chartData.kLineData,
                metrics = klineMetrics,
                config = klineConfig,
                textMeasurer = textMeasurer,
                modifier = Modifier.weight(1.5f),
                viewport = viewport.value,
                onLayoutMeasured = { plotRect, chartRect ->
                    chartLayout.value = chartLayout.value.copy(kLineLayout = ChartLayoutEx(chartRect, plotRect))
                },
                onDrawParams = { selection.value = it }
            )
            
            // Its height is the chartCellSpacing that the overlay adds back when it computes
            // offsets below this panel.
            Box(modifier = Modifier.height(chartCellSpacing))

            // 成交量 (BarChart) + 持仓量 (LineChart)
            Box(
                modifier = Modifier.weight(1f)
            ) {
                // The bar and line views fill the same Box, so the open-interest line is drawn
                // over the volume bars, and the overlay uses the bar layout's rects for both.
                BarChartView(
                    data = chartData.barData,
                    metrics = barMetrics,
                    config = barConfig,
                    textMeasurer = textMeasurer,
                    modifier = Modifier.fillMaxSize(),
                    viewport = viewport.value,
                    onLayoutMeasured = { plotRect, chartRect ->
                        chartLayout.value = chartLayout.value.copy(barLayout = ChartLayoutEx(chartRect, plotRect))
                    }
                )
                LineChartView(
                    modifier = Modifier.fillMaxSize(),
                    data = chartData.lineData,
                    metrics = lineMetrics,
                    config = lineConfig,
                    textMeasurer = textMeasurer,
                    viewport = viewport.value,
                    fillArea = false,
                    lineColor = ThemeColors.swatch14,
                    onLayoutMeasured = { plotRect, chartRect ->
                        chartLayout.value = chartLayout.value.copy(lineLayout = ChartLayoutEx(chartRect, plotRect))
                    }
                )
            }

            // This is the second spacer, which is why the MACD footer offset adds chartCellSpacing
            // twice.
            Box(modifier = Modifier.height(chartCellSpacing))

            // MACD
            MACDChartView(
                data = chartData.macdData,
                metrics = macdMetrics,
                config = macdConfig,
                textMeasurer = textMeasurer,
                modifier = Modifier.weight(1f),
                viewport = viewport.value,
                onLayoutMeasured = { plotRect, chartRect ->
                    chartLayout.value = chartLayout.value.copy(macdLayout = ChartLayoutEx(chartRect, plotRect))
                }
            )
        }
        
        // 5. Crosshair 覆盖层
        CrosshairView(
            data = chartData.lineData,
            metrics = lineMetrics,
            layout = chartLayout.value,
            touchX = touchX.floatValue,
            drawParams = selection.value,
            viewport = viewport.value,
            showLine = false,
            drawBackground = { size ->
                if (selection.value != null) {
                    // While a selection exists, three dates are drawn under the MACD panel: the
                    // selection's start, its end and its midpoint.
                    val layout = chartLayout.value.macdLayout
                    val macdChartRect = layout.chartRect
                    val start = selection.value!!.startIndex
                    val end = selection.value!!.endIndex
                    // Integer midpoint, so start 10 and end 41 give 25.
                    val mid = (start + end) / 2

                    // Each date is cached by row index in textCacheLeft, which is recreated when
                    // data changes, so an index never reuses a label from an older list.
                    val startText = textCacheLeft.getOrPut(start) {
                        textMeasurer.measureLayout(
                            DateFormatter2.format(data[start].ts.toLong(), "yyyy/MM/dd"),
                            ThemeColors.swatch25
                        )
                    }
                    val endText = textCacheLeft.getOrPut(end) {
                        textMeasurer.measureLayout(
                            DateFormatter2.format(data[end].ts.toLong(), "yyyy/MM/dd"),
                            ThemeColors.swatch25
                        )
                    }
                    val midText = textCacheLeft.getOrPut(mid) {
                        textMeasurer.measureLayout(
                            DateFormatter2.format(data[mid].ts.toLong(), "yyyy/MM/dd"),
                            ThemeColors.swatch25
                        )
                    }
                    // All three labels use the start label's height and sit on the overlay's
                    // bottom edge.
                    val y = size.height - startText.size.height
                    drawText(startText, topLeft = Offset(macdChartRect.left, y))
                    // The end label is right-aligned to the MACD chart's right edge.
                    drawText(endText, topLeft = Offset(macdChartRect.right - endText.size.width, y))
                    // The middle label is centred on the MACD chart: with left 0, right 300 and
                    // width 60 it starts at x 120.
                    drawText(
                        midText,
                        topLeft = Offset(
                            macdChartRect.left + (macdChartRect.right - macdChartRect.left) / 2 - midText.size.width / 2,
                            y
                        )
                    )
                }
            },
            onEmpty = {
                val volumeLayout = chartLayout.value.barLayout
                val lineLayout = chartLayout.value.kLineLayout
                val macdChartRect = chartLayout.value.macdLayout.chartRect

                // 分别绘制两个文本
                val volText = getOrMeasureText(textCacheRight, textMeasurer, "成交量", ThemeColors.swatch51)
                val posText = getOrMeasureText(textCacheRight, textMeasurer, "持仓量", ThemeColors.swatch14)
                val verticalGap = 10.dp.toPx()
                val top = lineLayout.chartRect.bottom + volumeLayout.chartRect.top + chartCellSpacing.toPx()
                drawText(volText, topLeft = Offset(volumeLayout.chartRect.left, top))
                drawText(
                    posText,
                    topLeft = Offset(volumeLayout.chartRect.left + volText.size.width + verticalGap, top)
                )

                val macdText = getOrMeasureText(textCacheRight, textMeasurer, "MACD", ThemeColors.swatch25)
                val difText = getOrMeasureText(textCacheRight, textMeasurer, "DIF", ThemeColors.swatch24)
                val deaText = getOrMeasureText(textCacheRight, textMeasurer, "DEA", ThemeColors.swatch27)
                val footerTop =
                    lineLayout.chartRect.bottom + volumeLayout.chartRect.bottom + chartCellSpacing.toPx() * 2 + macdChartRect.top
                drawText(macdText, topLeft = Offset(macdChartRect.left, footerTop))
                drawText(
                    difText,
                    topLeft = Offset(macdChartRect.left + macdText.size.width + verticalGap, footerTop)
                )
                drawText(
                    deaText,
                    topLeft = Offset(
                        macdChartRect.left + macdText.size.width + difText.size.width + verticalGap * 2f,
                        footerTop
                    )
                )
            },
            onCrosshairDraw = { indicatorX, index, textMetrics, size ->
                val lineLayout = chartLayout.value.kLineLayout
                val lineChartRect = lineLayout.chartRect
                val kLinePlotRect = lineLayout.plotRect

                val volumeLayout = chartLayout.value.barLayout
                val barChartRect = volumeLayout.chartRect
                val volumePlotRect = volumeLayout.plotRect

                val macdPlotRect = chartLayout.value.macdLayout.plotRect
                val macdChartRect = chartLayout.value.macdLayout.chartRect

                val dataItem = chartData.barData[index].y
                val formattedValue = formatFloat(dataItem, 0)
                val formattedValue2 = formatFloat(chartData.lineData[index].y, 0)
                val model = chartData.macdData[index]
                val formattedMacd = formatFloat(model.macd, 4)
                val formattedDif = formatFloat(model.dif, 4)
                val formattedDea = formatFloat(model.dea, 4)
                val textSpacing = 10.dp.toPx()

                val volLeftText =
                    getOrMeasureText(textCacheRight, textMeasurer, "成交量：${formattedValue}", ThemeColors.swatch51)
                val posLeftText =
                    getOrMeasureText(textCacheRight, textMeasurer, "持仓量：${formattedValue2}", ThemeColors.swatch14)

                val macdLabel =
                    getOrMeasureText(textCacheRight, textMeasurer, "MACD：${formattedMacd}", ThemeColors.swatch25)
                val difLabel = getOrMeasureText(textCacheRight, textMeasurer, "DIF：${formattedDif}", ThemeColors.swatch24)
                val deaLabel = getOrMeasureText(textCacheRight, textMeasurer, "DEA：${formattedDea}", ThemeColors.swatch27)
                val topVolume = lineChartRect.bottom + barChartRect.top + chartCellSpacing.toPx()
                drawText(volLeftText, topLeft = Offset(barChartRect.left, topVolume))
                drawText(
                    posLeftText,
                    topLeft = Offset(barChartRect.left + volLeftText.size.width + textSpacing, topVolume)
                )
                val footerTopControl =
                    macdChartRect.top + (lineChartRect.bottom + barChartRect.bottom + chartCellSpacing.toPx() * 2)
                drawText(macdLabel, topLeft = Offset(macdChartRect.left, footerTopControl))
                drawText(
                    difLabel,
                    topLeft = Offset(macdChartRect.left + macdLabel.size.width + textSpacing, footerTopControl)
                )
                drawText(
                    deaLabel,
                    topLeft = Offset(
                        macdChartRect.left + macdLabel.size.width + difLabel.size.width + textSpacing * 2f,
                        footerTopControl
                    )
                )

                val plotTop = kLinePlotRect.top
                val plotBottom =
                    macdPlotRect.top + footerTopControl + (macdPlotRect.bottom - macdPlotRect.top)
                val lineWidth = 1.dp.toPx()
                val circle = 3.dp.toPx()
                val guideColor = ThemeColors.swatch55
                drawLine(
                    color = guideColor,
                    start = Offset(indicatorX, plotTop),
                    end = Offset(indicatorX, plotBottom),
                    strokeWidth = lineWidth
                )

                if (lineMetrics != null) {
                    // topVolume (candle chart bottom plus bar chart top plus one spacer) shifts
                    // the panel-local volume rects into overlay coordinates; the value labels
                    // above and this marker both use it.
                    val lineTopY = volumePlotRect.top
                    val lineBottomY = volumePlotRect.bottom
                    val lineRangeY = lineBottomY - lineTopY
                    // Open interest is normalised to 0..1 of its range and then flipped, because
                    // screen y grows downward: plot top 10, bottom 110, minY 0, rangeY 200 and
                    // value 50 give norm 0.25 and y = topVolume + 85.
                    val normalizedLineValue = (chartData.lineData[index].y - lineMetrics.minY) / lineMetrics.rangeY
                    val indicatorY = topVolume + lineTopY + lineRangeY - normalizedLineValue * lineRangeY
                    // Each marker is a filled dot with a swatch2 ring of the guide line's stroke
                    // width drawn over it.
                    drawCircle(color = ThemeColors.swatch14, radius = circle, center = Offset(indicatorX, indicatorY))
                    drawCircle(
                        color = ThemeColors.swatch2,
                        radius = circle,
                        center = Offset(indicatorX, indicatorY),
                        style = Stroke(width = lineWidth)
                    )
                }

                if (klineMetrics != null) {
                    // The candle panel is topmost, so its plot rect needs no offset; with bottom
                    // 200, top 0, minY 10, rangeY 20 and close 15, the dot lands at y 100.
                    val candleCloseValue = chartData.kLineData[index].close
                    val indicatorY = kLinePlotRect.bottom - (candleCloseValue - klineMetrics.minY) / klineMetrics.rangeY * (kLinePlotRect.bottom - kLinePlotRect.top)
                    drawCircle(color = ThemeColors.swatch36, radius = circle, center = Offset(indicatorX, indicatorY))
                    drawCircle(
                        color = ThemeColors.swatch2,
                        radius = circle,
                        center = Offset(indicatorX, indicatorY),
                        style = Stroke(width = lineWidth)
                    )
                }

                if (macdMetrics != null) {
                    // This marker follows DEA, not the MACD value; norm is its 0..1 position
                    // within the MACD metrics' range.
                    val norm = (model.dea - macdMetrics.minY) / macdMetrics.rangeY
                    // footerTopControl (candle chart bottom, bar chart bottom, two spacers and
                    // MACD chart top) shifts the MACD plot rect into overlay coordinates; the
                    // vertical guide line ends at this same shifted plot bottom, starting from the
                    // candle plot top.
                    val indicatorYMacd = footerTopControl + macdPlotRect.top + (macdPlotRect.bottom - macdPlotRect.top) - norm * (macdPlotRect.bottom - macdPlotRect.top)
                    drawCircle(
                        color = ThemeColors.swatch50,
                        radius = circle,
                        center = Offset(indicatorX, indicatorYMacd)
                    )
                    drawCircle(
                        color = ThemeColors.swatch2,
                        radius = circle,
                        center = Offset(indicatorX, indicatorYMacd),
                        style = Stroke(width = lineWidth)
                    )
                }

                val bottomText = textMeasurer.measureLayout(
                    DateFormatter2.format(data[index].ts.toLong(), "yyyy/MM/dd")
                )
                val labelX = (indicatorX - bottomText.size.width / 2).coerceIn(
                    macdChartRect.left,
                    macdChartRect.right - bottomText.size.width
                )
                val labelY = size.height - bottomText.size.height * 2 - macdConfig.labelPadding.toPx()
                drawText(bottomText, topLeft = Offset(labelX, labelY))
            }
        )

        // 6. 手势处理
        GestureLayer(
            viewport = viewport.value,
            width = chartLayout.value.barLayout.plotRect.let { it.right - it.left },
            offset = chartLayout.value.barLayout.plotRect.let { it.right - it.left },
            onViewportChange = { viewport.value = it },
            onTouch = { touchX.floatValue = it ?: Float.NaN },
            zoomEnabled = true
        )
    }
}

// 按文本缓存测量结果，避免每次绘制重复测量
fun getOrMeasureText(
    cache: MutableMap<Any, TextLayoutResult>,
    textMeasurer: TextMeasurer,
    text: String,
    color: Color
): TextLayoutResult = cache.getOrPut(text) { textMeasurer.measureLayout(text, color) }
