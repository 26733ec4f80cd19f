/*
 * Converts per-term yield responses into line-chart data. Dates from every term are formatted and
 * de-duplicated in first-seen order, then serve both as x-axis labels and as each point's x index,
 * so all lines share one axis. Each term becomes a line whose color and order come from
 * TermLineRegistry, sorted by that order descending.
 */
package com.melretra.base.http.resp

import app.chart3.LineChartBean
import app.chart3.RealtimeLineChartData
import chart.term.TermLineRegistry
import com.github.mikephil.charting.data.Entry
import rc.DateFormatter
import format.formatNumber

// Latest 10Y value, formatted in basis points.
private fun List<GovYieldResp>.extractTips(): String {
    // Uses the first response whose term is 10Y and the last item of its list; a missing term or
    // empty list passes null into formatNumber.
    return find { it.term == "10Y" }
        ?.valuesDetailList
        ?.lastOrNull()
        ?.value
        .formatNumber(2, showSign = true, trimZeros = true, suffix = "bp")
}

fun List<GovYieldResp>.toChartData(): RealtimeLineChartData {
    // Empty input yields no lines or labels, and tips and axis settings are not passed here.
    if (isEmpty()) {
        return RealtimeLineChartData(
            lines = emptyList(),
            xAxisLabels = emptyList()
        )
    }

    val tips = extractTips()

    // Maps each distinct formatted date to an x index, in first-seen order. For example, two
    // terms over [d1, d2] give labels [d1, d2] and indexes d1→0,
    // d2→1.
    val dateSearch = this
        .flatMap { resp -> resp.valuesDetailList?.map { detail -> DateFormatter.formatDate(detail.date) } ?: emptyList() }
        .distinct()
        .withIndex()
        .associate { (i, v) -> v to i }

    // Built by the same pipeline as dateSearch, so label position i matches x index i.
    val xAxisLabels = this
        .flatMap { resp -> resp.valuesDetailList?.map { detail -> DateFormatter.formatDate(detail.date) } ?: emptyList() }
        .distinct()

    val lines = this.mapNotNull { resp ->
        val term = resp.term ?: return@mapNotNull null
        val orderIndex = TermLineRegistry.daysFromLabel(term)
        val latestPoint = resp.valuesDetailList
            ?.lastOrNull()
            ?.value
        val valueColor = TermLineRegistry.colorFromLabel(term)

        val points = resp.valuesDetailList?.mapNotNull { detail ->
            val index = dateSearch[DateFormatter.formatDate(detail.date)] ?: return@mapNotNull null
            Entry(index.toFloat(), detail.value.toFloat())
        } ?: emptyList()

        // Terms with no mappable points are dropped instead of drawn as empty lines.
        if (points.isEmpty()) return@mapNotNull null

        LineChartBean(
            label = term,
            entries = points,
            orderIndex = orderIndex,
            latestValue = latestPoint,
            color = valueColor
        )
    }.sortedByDescending { it.orderIndex }
    return RealtimeLineChartData(
        lines = lines,
        xAxisLabels = xAxisLabels,
        tips = tips,
        yAxisUnit = "bp",
        yAxisLabelMinWidthDp = 36f
    )
}
