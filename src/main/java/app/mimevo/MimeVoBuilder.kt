/*
 * Turns curve responses into chart state for one selection. buildChart picks the response whose
 * type equals the selection key, then the line matching the requested label. It keeps that line's
 * points that have an xday and sorts them. buildSeries decides which term lines to draw, and each
 * becomes a LineChartBean. The beans feed the shared value axis and the tips. The object holds no
 * mutable state, only a fixed colour list.
 */
package app.mimevo

import app.chart3.LineChartBean
import app.chart3.RealtimeLineChartData
import com.github.mikephil.charting.data.Entry
import chart.term.TermLineRegistry
import chart.term.TermLineSpec
import chart.term.TermLineTipsBuilder
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveLine
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveResp
import com.melretra.qeubee.mobile.home.bean.xday
import palette.ColorRes

object MimeVoBuilder {
    /**
     * Indexed by a line's position in the term-spread series list.
     */
    private val colorIds = listOf(
        ColorRes.lineColorFirst,
        ColorRes.lineColorSecond,
        ColorRes.lineColorThird,
        ColorRes.lineColorFourth,
        ColorRes.lineColorFifth,
        ColorRes.lineColorSixth,
    )

    fun buildChart(
        curves: List<MimeVoCurveResp>?,
        selection: MimeVoSelection,
        selectedCurveLabel: String?,
    ): MimeVoCurveBuildResult? {
        val responses = curves.orEmpty()
        // The key has the form "primaryTab.key:suffix" (see MimeVoSelection.formatTab); no
        // matching response yields null.
        val curveData = responses.firstOrNull { it.type == selection.key } ?: return null
        val lines = curveData.chartData.orEmpty().validLines()
        if (lines.isEmpty()) return null
        // Distinct labels of the valid lines, in order of first appearance; validLines already
        // guarantees non-blank labels.
        val labels = lines.mapNotNullTo(ArrayList()) { line -> line.lable.orEmpty() }.distinct()
        // A null or unknown selectedCurveLabel falls back to the first valid line, so the first()
        // below always finds a match.
        val activeLabel = lines.firstOrNull { it.lable == selectedCurveLabel }?.lable
            ?: lines.first().lable.orEmpty()
        // Points without an xday are dropped, and the rest are ordered by plain string comparison
        // of xday.
        val points = lines.first { it.lable == activeLabel }
            .points
            .orEmpty()
            .filterTo(ArrayList()) { it.xday.isNullOrBlank().not() }
            .sortedWith(XdayComparator())
        if (points.isEmpty()) return null
        // MATURITY values show 3 decimals in "%"; every other tab shows 2 decimals in "bp".
        val decimalCount = if (selection.selectedTab == SpreadKind.MATURITY) 3 else 2
        val unit = if (selection.selectedTab == SpreadKind.MATURITY) "%" else "bp"
        val termLines = buildSeries(selection, points)
        if (termLines.isEmpty()) return null
        val xLabels = ArrayList<String>(points.size)
        // One entry list per term line, kept in parallel with termLines by index.
        val series = List(termLines.size) { ArrayList<Entry>(points.size) }
        for (index in points.indices) {
            val point = points[index]
            xLabels.add(point.xday.orEmpty())
            termLines.forEachIndexed { seriesIndex, line ->
                val rawValue = point[line.key] ?: return@forEachIndexed
                val value = rawValue.toFloatOrNull() ?: return@forEachIndexed
                series[seriesIndex].add(Entry(index.toFloat(), value))
            }
        }

        val lineChartBeans = ArrayList<LineChartBean>(series.size)
        // A series with no entries still gets a bean, with latestValue null.
        series.forEachIndexed { seriesIndex, chartPoints ->
            val line = termLines[seriesIndex]
            lineChartBeans.add(
                LineChartBean(
                    label = line.label,
                    entries = chartPoints,
                    color = line.color(),
                    latestValue = chartPoints.lastOrNull()?.y?.toDouble(),
                    orderIndex = line.orderIndex,
                    valueDecimals = decimalCount,
                    valueUnit = unit,
                ),
            )
        }

        // The value axis spans every line's points ([AxisTicks]), as the calendar trend's chart does.
        val pcmAxisConfig = AxisTicks.computeAxis(lineChartBeans)

        return MimeVoCurveBuildResult(
            labels = labels,
            selectedLabel = activeLabel,
            state = MimeVoCurveState(
                RealtimeLineChartData(
                    lines = lineChartBeans,
                    xAxisLabels = xLabels,
                    yAxisConfig = pcmAxisConfig,
                    yAxisUnit = unit,
                    tips = TermLineTipsBuilder.buildTips(lineChartBeans, decimalCount),
                ),
            ),
        )
    }

    /**
     * A line counts only with a non-blank label and at least one point.
     */
    private fun List<MimeVoCurveLine>.validLines(): List<MimeVoCurveLine> = filterTo(ArrayList()) { line ->
        !line.lable.isNullOrBlank() &&
            line.points.isNullOrEmpty().not()
    }

    // Term-spread tabs take their lines from the keys present in the points; other tabs use the default lines.
    private fun buildSeries(
        selection: MimeVoSelection,
        xdays: List<Map<String, String?>>,
    ): List<TermLineSpec> = if (selection.isTermSpread.not()) {
        TermLineRegistry.linesFor(SpreadType.defaultTermKeys())
    } else {
        // Keys are gathered from every point, duplicates included, before parsing them into spread
        // pairs.
        val existing = xdays.flatMapTo(ArrayList()) { point -> point.keys }
        val pairs = TermSpreadKeyParser.buildSpreadPairs(existing)
        // If two pairs share a key, the later one wins.
        val selectedPairs = pairs.associateBy { it.key }
        // Registry lines with no parsed pair are dropped. The colour comes from the line's index
        // in the registry list.
        TermLineRegistry.linesFor(selectedPairs.keys.toList())
            .mapIndexedNotNull { index, line ->
                val pair = selectedPairs[line.key] ?: return@mapIndexedNotNull null
                line.copy(
                    pair.firstTerm,
                    pair.secondTerm,
                    colorIds[index],
                )
            }
    }

    private class XdayComparator : Comparator<Map<String, String?>> {
        /**
         * Null xdays would sort first, but buildChart filters them out before sorting.
         */
        override fun compare(o1: Map<String, String?>, o2: Map<String, String?>): Int = compareValues(o1.xday, o2.xday)
    }
}
