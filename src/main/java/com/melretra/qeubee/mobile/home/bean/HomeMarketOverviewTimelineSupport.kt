/*
 * Turns realtime quotations into data for a timeline chart and keeps that data current as new
 * quotes arrive. Quotations are first cleaned by dt: blank ones are dropped, repeats are
 * collapsed, and the list is sorted when needed. Their values and dts are then mapped to points
 * that carry elapsed trading seconds, the min and max values, and a chained fingerprint. The
 * incremental builder continues from earlier data instead of rebuilding it: pointPrefixFingerprint
 * holds the chain up to the point before the last one, so a changed tail can be rehashed. Helpers
 * also compute trading spans, rebuild a dt-to-index map and merge adjacent trading segments.
 */
package com.melretra.qeubee.mobile.home.bean

import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import chart.ChartFingerprints
import app.chart3.SimpleTimelineChartPoint
import app.chart3.SimpleTimelineChartData

/**
 * Keeps one quotation per non-blank dt, the last one seen, at the position where that dt first
 * appeared, because LinkedHashMap keeps insertion order when a key is reassigned. It sorts only
 * when some dt was lower as a string than the one before it: for example "09:31" then "09:30"
 * comes out as "09:30", "09:31".
 */
fun List<RealtimeQuotation>.normalizeQuotationsByDt(): List<RealtimeQuotation> {
    if (isEmpty()) {
        return emptyList()
    }

    val deduplicatedByDt = LinkedHashMap<String, RealtimeQuotation>(size)
    var previousDt = ""
    var hasOutOfOrderPoints = false

    forEach { quotation ->
        val dt = quotation.dt
        if (dt.isBlank()) {
            return@forEach
        }

        // Compares with the previous non-blank dt by plain string order, so dts must share a
        // fixed-width format for this to match time order.
        if (!hasOutOfOrderPoints && previousDt.isNotEmpty() && dt < previousDt) {
            hasOutOfOrderPoints = true
        }
        deduplicatedByDt[dt] = quotation
        previousDt = dt
    }

    if (deduplicatedByDt.isEmpty()) {
        return emptyList()
    }

    val normalized = deduplicatedByDt.values.toList()
    return if (hasOutOfOrderPoints) {
        normalized.sortedBy { it.dt }
    } else {
        normalized
    }
}

/**
 * Uses only the first min(values.size, dts.size) entries. It returns empty chart data when either
 * list is empty, the timeline is null or the trading span is not positive.
 */
fun buildTimelineChartData(
    values: List<Float>,
    dts: List<String>,
    timeline: HomeTradingTimeline?,
    totalTradingSeconds: Long,
): SimpleTimelineChartData {
    if (values.isEmpty() || dts.isEmpty() || timeline == null || totalTradingSeconds <= 0L) {
        return SimpleTimelineChartData()
    }

    val size = minOf(values.size, dts.size)

    val points = ArrayList<SimpleTimelineChartPoint>(size)
    var minValue = Float.POSITIVE_INFINITY
    var maxValue = Float.NEGATIVE_INFINITY
    // Seed value for the point fingerprints
    var pointFingerprint = 1125899906842597L
    // Starts at the seed, so data with one point has the seed as its prefix fingerprint.
    var pointPrefixFingerprint = 1125899906842597L

    for (index in 0 until size) {
        val point = SimpleTimelineChartPoint(
            value = values[index],
            timeOffset = timeline.getElapsedSeconds(dts[index]),
            index = index,
        )
        points.add(point)
        if (point.value < minValue) {
            minValue = point.value
        }
        if (point.value > maxValue) {
            maxValue = point.value
        }
        // Saved before the last point is hashed in, so the prefix covers every point except the
        // last one.
        if (index == size - 1) {
            pointPrefixFingerprint = pointFingerprint
        }
        pointFingerprint = ChartFingerprints.appendPointFingerprint(
            fingerprint = pointFingerprint,
            value = point.value,
            elapsedSeconds = point.timeOffset,
            index = point.index,
        )
    }

    return SimpleTimelineChartData(
        points = points,
        totalTradingSeconds = totalTradingSeconds,
        minValue = minValue,
        maxValue = maxValue,
        pointFingerprint = pointFingerprint,
        pointPrefixFingerprint = pointPrefixFingerprint,
        fingerprint = ChartFingerprints.buildXLabelFingerprint(
            basePointFingerprint = pointFingerprint,
            totalTradingSeconds = totalTradingSeconds,
            pointCount = points.size,
        ),
    )
}

/**
 * Reuses earlier points on the assumption that only the tail and newly appended points differ. It
 * returns null when there are no earlier points, fewer current points than earlier ones, or a span
 * that is not positive.
 */
fun buildTailIncrementalTimelineChartData(
    previousData: SimpleTimelineChartData,
    currentValues: List<Float>,
    currentDts: List<String>,
    timeline: HomeTradingTimeline,
    totalTradingSeconds: Long,
    updatedTailValue: Float?,
): SimpleTimelineChartData? {
    val previousPoints = previousData.points
    val previousSize = previousPoints.size
    val currentSize = minOf(currentValues.size, currentDts.size)
    if (previousSize <= 0 || previousSize > currentSize || totalTradingSeconds <= 0L) {
        return null
    }

    val mergedPoints = ArrayList<SimpleTimelineChartPoint>(currentSize)
    mergedPoints.addAll(previousPoints)

    var minValue = previousData.minValue
    var maxValue = previousData.maxValue
    var pointFingerprint = previousData.pointFingerprint
    var pointPrefixFingerprint = previousData.pointPrefixFingerprint
    var tailValueChanged = false

    if (updatedTailValue != null) {
        val tailIndex = previousSize - 1
        val oldTail = previousPoints[tailIndex]
        val updatedTail = SimpleTimelineChartPoint(
            value = updatedTailValue,
            timeOffset = if (oldTail.timeOffset >= 0L) {
                oldTail.timeOffset
            } else {
                timeline.getElapsedSeconds(currentDts[tailIndex])
            },
            index = oldTail.index,
        )
        mergedPoints[tailIndex] = updatedTail

        // Rehashes from the prefix, which drops the old tail's part of the chain and adds the new
        // value in its place.
        pointPrefixFingerprint = previousData.pointPrefixFingerprint
        pointFingerprint = ChartFingerprints.appendPointFingerprint(
            fingerprint = pointPrefixFingerprint,
            value = updatedTail.value,
            elapsedSeconds = updatedTail.timeOffset,
            index = updatedTail.index,
        )
        // These checks can only widen the range; a range that narrows is handled by the recompute
        // flag below.
        if (updatedTail.value < minValue) {
            minValue = updatedTail.value
        }
        if (updatedTail.value > maxValue) {
            maxValue = updatedTail.value
        }
        // The old tail was the extreme and moved inward, so the range must be recomputed
        tailValueChanged =
            (oldTail.value == previousData.minValue && updatedTail.value > previousData.minValue) ||
                (oldTail.value == previousData.maxValue && updatedTail.value < previousData.maxValue)
    }

    if (currentSize > previousSize) {
        for (index in previousSize until currentSize) {
            val appendedPoint = SimpleTimelineChartPoint(
                value = currentValues[index],
                timeOffset = timeline.getElapsedSeconds(currentDts[index]),
                index = index,
            )
            mergedPoints.add(appendedPoint)

            if (appendedPoint.value < minValue) {
                minValue = appendedPoint.value
            }
            if (appendedPoint.value > maxValue) {
                maxValue = appendedPoint.value
            }

            // Moves the prefix forward on each appended point, so after the loop it leaves out
            // only the last point.
            pointPrefixFingerprint = pointFingerprint
            pointFingerprint = ChartFingerprints.appendPointFingerprint(
                fingerprint = pointFingerprint,
                value = appendedPoint.value,
                elapsedSeconds = appendedPoint.timeOffset,
                index = appendedPoint.index,
            )
        }
    }

    // Scans every point only in the inward-moving case. For example, if the old max was 10 at the
    // tail and the tail becomes 8, the max must be found again among all points.
    if (tailValueChanged) {
        val recomputedMinMax = calculateMinMax(mergedPoints)
        minValue = recomputedMinMax.first
        maxValue = recomputedMinMax.second
    }

    return SimpleTimelineChartData(
        points = mergedPoints,
        totalTradingSeconds = totalTradingSeconds,
        minValue = minValue,
        maxValue = maxValue,
        pointFingerprint = pointFingerprint,
        pointPrefixFingerprint = pointPrefixFingerprint,
        fingerprint = ChartFingerprints.buildXLabelFingerprint(
            basePointFingerprint = pointFingerprint,
            totalTradingSeconds = totalTradingSeconds,
            pointCount = mergedPoints.size,
        ),
    )
}

/**
 * Returns 0 for a null timeline or a blank dt, and clamps an end that comes before the start to 0.
 */
fun calculateTradingSeconds(
    timeline: HomeTradingTimeline?,
    startDt: String?,
    endDt: String?,
): Long {
    if (timeline == null || startDt.isNullOrBlank() || endDt.isNullOrBlank()) {
        return 0
    }

    val startElapsed = timeline.getElapsedSeconds(startDt)
    val endElapsed = timeline.getElapsedSeconds(endDt)
    return (endElapsed - startElapsed).coerceAtLeast(0L)
}

/**
 * Clears the map first so no stale dts remain; if a dt appears twice, it maps to its last index.
 */
fun rebuildTimeIndexMap(
    dts: List<String>,
    timeIndexMap: HashMap<String, Int>,
) {
    timeIndexMap.clear()
    dts.forEachIndexed { index, dt ->
        timeIndexMap[dt] = index
    }
}

/**
 * An empty list gives POSITIVE_INFINITY and NEGATIVE_INFINITY.
 */
private fun calculateMinMax(points: List<SimpleTimelineChartPoint>): Pair<Float, Float> {
    var minValue = Float.POSITIVE_INFINITY
    var maxValue = Float.NEGATIVE_INFINITY
    points.forEach { point ->
        if (point.value < minValue) {
            minValue = point.value
        }
        if (point.value > maxValue) {
            maxValue = point.value
        }
    }
    return minValue to maxValue
}

/**
 * Expects segments ordered by start. A gap up to the threshold joins them: [0,1000] and
 * [1500,3000] have a gap of 500 and become [0,3000]. Overlaps give a negative gap and also merge.
 */
internal fun mergeConsecutiveSegments(
    segments: List<AbsoluteTradingSegment>,
    mergeThresholdMillis: Long = 1_000L,
): List<AbsoluteTradingSegment> {
    if (segments.isEmpty()) {
        return emptyList()
    }

    val merged = ArrayList<AbsoluteTradingSegment>(segments.size)
    var current = segments.first()

    for (index in 1 until segments.size) {
        val next = segments[index]
        if (next.startMillis - current.endMillis <= mergeThresholdMillis) {
            current = AbsoluteTradingSegment(
                startMillis = current.startMillis,
                endMillis = maxOf(current.endMillis, next.endMillis),
            )
        } else {
            merged.add(current)
            current = next
        }
    }

    merged.add(current)
    return merged
}
