/*
 * Turns a section index response into its display bean. It formats the price, change and percent
 * texts, derives the up/down status from the percent change, and builds a timeline chart from the
 * minute points. The points first pass through normalizeQuotePoints, which drops entries with a
 * blank time and sorts by time string only when it finds one out of order. buildChartData then
 * skips null prices, tracks the min and max, and folds each kept point into a running fingerprint.
 * hasSameDisplayContent compares two bean lists position by position and checks only the chart
 * fingerprint, not the chart points themselves.
 */
@file:JvmName("PelmevexSectionIndexBeanKt")

package com.melretra.qeubee.mobile.market.bean

import chart.ChartFingerprints
import app.chart3.SimpleTimelineChartData
import app.chart3.SimpleTimelineChartPoint
import com.melretra.base.http.resp.PelmevexSectionIndexPointResp
import com.melretra.base.http.resp.PelmevexSectionIndexResp
import market.toBpStatus
import trading.timeline.TradePresets
import valueformat.QuoteFormatter

/**
 * Returns an empty chart when there are no points, and again at the end when every price was null.
 */
private fun buildChartData(quotePoints: List<PelmevexSectionIndexPointResp>): SimpleTimelineChartData {
    if (quotePoints.isEmpty()) {
        return SimpleTimelineChartData()
    }

    val totalTradingSeconds = TradePresets.getTradingSeconds("sz")
    val points = ArrayList<SimpleTimelineChartPoint>(quotePoints.size)
    // Starting at the infinities means the first kept price sets both the min and the max.
    var minPrice = Float.POSITIVE_INFINITY
    var maxPrice = Float.NEGATIVE_INFINITY
    // Both fingerprints start from the same seed and are folded forward point by point.
    var pointFingerprint = 1125899906842597L
    var prevPointFingerprint = 1125899906842597L

    quotePoints.forEachIndexed { index, point ->
        val price = point.price ?: return@forEachIndexed
        val priceFloat = price.toFloat()
        val timelinePoint = SimpleTimelineChartPoint(
            value = priceFloat,
            timeOffset = TradePresets.getElapsedSeconds("sz", point.timeStr),
            index = index
        )
        points.add(timelinePoint)
        if (priceFloat < minPrice) {
            minPrice = priceFloat
        }
        if (priceFloat > maxPrice) {
            maxPrice = priceFloat
        }

        // Remember the fingerprint before the last point is folded in.
        if (index == quotePoints.lastIndex) {
            prevPointFingerprint = pointFingerprint
        }
        pointFingerprint = ChartFingerprints.appendPointFingerprint(
            fingerprint = pointFingerprint,
            index = timelinePoint.index,
            value = timelinePoint.value,
            elapsedSeconds = timelinePoint.timeOffset
        )
    }

    if (points.isEmpty()) {
        return SimpleTimelineChartData()
    }

    return SimpleTimelineChartData(
        points = points,
        totalTradingSeconds = totalTradingSeconds,
        minValue = minPrice,
        maxValue = maxPrice,
        pointFingerprint = pointFingerprint,
        pointPrefixFingerprint = prevPointFingerprint,
        fingerprint = ChartFingerprints.buildXLabelFingerprint(
            pointFingerprint,
            totalTradingSeconds,
            points.size
        )
    )
}

/**
 * Returns false when the sizes differ, and also when the same beans come in a different order.
 */
fun List<PelmevexSectionIndexBean>.hasSameDisplayContent(newData: List<PelmevexSectionIndexBean>): Boolean =
    size == newData.size &&
            indices.all { i ->
                val old = this[i]
                val new = newData[i]
                old.sectionId == new.sectionId &&
                        old.sectionName == new.sectionName &&
                        old.priceText == new.priceText &&
                        old.chgText == new.chgText &&
                        old.pchgText == new.pchgText &&
                        old.bpStatus == new.bpStatus &&
                        old.chartData.fingerprint == new.chartData.fingerprint
            }

private fun List<PelmevexSectionIndexPointResp>.normalizeQuotePoints(): List<PelmevexSectionIndexPointResp> {
    if (isEmpty()) return emptyList()
    val filtered = ArrayList<PelmevexSectionIndexPointResp>(size)
    var lastTime = ""
    var needSort = false
    forEach { point ->
        val currentTime = point.timeStr
        if (currentTime.isBlank()) return@forEach
        // Times are compared as strings, and needSort is latched after the first out-of-order
        // pair, e.g. "0931" after "0932".
        if (!needSort && lastTime.isNotEmpty() && currentTime < lastTime) {
            needSort = true
        }
        lastTime = currentTime
        filtered.add(point)
    }
    // The stable sort keeps the arrival order of points with equal times.
    return if (needSort) filtered.sortedWith(compareBy { it.timeStr }) else filtered
}

fun PelmevexSectionIndexResp.toDisplayBean() = PelmevexSectionIndexBean(
    sectionId = sectionId,
    sectionName = sectionName,
    priceText = QuoteFormatter.formatPrice(indexValue, 7),
    chgText = QuoteFormatter.formatChange(netChange, 7),
    pchgText = QuoteFormatter.formatPercent(pctChange, 7),
    bpStatus = pctChange.toBpStatus(),
    chartData = buildChartData(
        quotePoints = realDtoList.orEmpty().normalizeQuotePoints()
    )
)
