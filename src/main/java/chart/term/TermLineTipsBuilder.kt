package chart.term

import app.chart3.LineChartBean
import format.formatNumber

/** The line chart's tip: each line's latest value, as the chart's legend names it. */
object TermLineTipsBuilder {
    /** "1Y 2.150  10Y 2.460", the values to [decimalCount] places with each line's unit; lines without a value are left out. */
    fun buildTips(lines: List<LineChartBean>, decimalCount: Int): String =
        lines.mapNotNull { line ->
            line.latestValue?.let { "${line.label} ${it.formatNumber(decimalCount, suffix = line.valueUnit)}" }
        }.joinToString("  ")
}
