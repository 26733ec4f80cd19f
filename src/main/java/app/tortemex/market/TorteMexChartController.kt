/*
 * Sets up a line chart for one data source and redraws it from a chart UI model. Construction
 * installs the point marker, hides the legend and enables tap and drag highlighting. render turns
 * each entry into a chart entry carrying a marker model with its date label and formatted value.
 * It then computes a y scale, pushes the data to the chart and styles the line. The last rendered
 * source is kept so that source-dependent marker sizing is redone only when the source changes.
 */
package app.tortemex.market

import app.chart.marker.ChartPointMarkerModel
import app.chart.marker.ChartPointMarkerView
import app.chart3.LineChartBean
import app.chart3.RealtimeLineChartData
import app.keyboard.ResourceUtils
import app.resources.Dimens
import chart.term.TermScale
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.melretra.qeubee.ui.chart.RealtimeLineChartView
import format.NumberFormatter
import overseas.bond2.DataSource
import kotlin.math.roundToInt

class TorteMexChartController(private val chart: RealtimeLineChartView) {
    private val marker=ChartPointMarkerView(chart.context)

    private var source:DataSource?=null

    init {
        chart.tooltipMarker=marker

        chart.legend.isEnabled = false

        chart.axisLeft.setPosition(
            YAxis.YAxisLabelPosition.OUTSIDE_CHART
        )

        chart.isHighlightPerDragEnabled = true
        chart.isHighlightPerTapEnabled = true
    }
    /**
     * Cancels any touch in progress before clearing, so no highlight or marker is left from the
     * old data.
     */
    fun clear(){
        chart.onTouchCancelled()
        chart.clear()
    }

    /**
     * Only cancels the touch state and keeps the current chart data.
     */
    fun clearData(){
        chart.onTouchCancelled()
    }

    fun detach(){
        chart.tooltipMarker=null
        chart.clearChart()
    }

    fun render(
        content: TorteMexMarketChartUiModel,
        source: DataSource
    ) {
        if (this.source!=source){
            marker.setMarkerMinimumWidth(ResourceUtils.getDimensionSize(chart.context, source.sourceIconResId))
            this.source = source
        }

        // An empty list clears the chart and returns early, which also keeps entries.last() and
        // maxOf below from running on no entries.
        if (content.chartEntries.isEmpty()) {
            clear()
            return
        }

        val sourceColor = ResourceUtils.getColorCompat(
            chart.context,
            source.sourceDescriptionResId
        )

        val entries = content.chartEntries.map { entry ->

            val date = content.chartLabels.getOrNull(entry.x.roundToInt()) ?: "--"
            val value = NumberFormatter.formatValue(entry.y, 4, "--")
            val description = chart.context.getString(source.sourceLabelResId, value)
            val pointMarker =
                ChartPointMarkerModel(
                    title = date,
                    value = description,
                    color = sourceColor
                )

            Entry(
                entry.x,
                entry.y,
                pointMarker
            )
        }

        val title = chart.context.getString(source.sourceNameResId)

        val lineData =
            listOf(
                LineChartBean(
                    label = title,
                    entries = entries,
                    color = sourceColor,
                    latestValue = entries.last().y.toDouble(),
                    valueDecimals = 4,
                )
            )

        // The scale can come back null, in which case the y labels are always drawn below.
        val yAxisRange = TermScale.computeScale(lineData, 4, 0f, TermScale.ScaleMode.CEILING, 0.5f)

        chart.setChartData(
            RealtimeLineChartData(
                lines = lineData,
                xAxisLabels = content.chartLabels,
                yAxisLabelMinWidthDp = ResourceUtils.dimenToDp(Dimens.chartAxisLabelMinWidth),
                yAxisConfig = yAxisRange
            )
        )

        // Y labels are shown unless the data maximum falls outside the computed scale
        val drawYAxisLabel = yAxisRange == null || entries.maxOf { it.y }.let {
            TermScale.fitsRange(yAxisRange, it)
        }
        chart.axisLeft.setDrawLabels(drawYAxisLabel)

        chart.legend.isEnabled = false

        // The label count is clamped to 2..3 and forced, e.g. 10 labels give 3 ticks and a single
        // label gives 2.
        chart.xAxis.setLabelCount(content.chartLabels.size.coerceIn(2,3), true)

        // Dashing runs after setChartData because it works on the data sets that call built;
        // invalidate then redraws with the new style.
        chart.data?.dataSets?.filterIsInstance<LineDataSet>()?.forEach {
            it.enableDashedLine(
                ResourceUtils.dimenToDp(Dimens.chartDashLength),
                ResourceUtils.dimenToDp(Dimens.chartDashLength),
                0f
            )
        }
        chart.invalidate()
    }

    private companion object
}
