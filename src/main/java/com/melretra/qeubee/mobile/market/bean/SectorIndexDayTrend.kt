/*
 * Turns a minute trend response into the day trend bean. Items with a null or blank time are
 * dropped and the rest are sorted by time string. The baseline is yCenterValue, or the first
 * price, or 0, and it drives both each point's percent and the latest day change. Each point's
 * three tooltip values (price, volume, amount) line up in order with the three tooltip field
 * configs.
 */
@file:JvmName("SectorIndexDayTrendBeanKt")

package com.melretra.qeubee.mobile.market.bean

import app.chart3.SingleDayChartData
import app.chart3.SingleDayChartDataPoint
import app.chart3.SingleDayTooltipConfig
import app.chart3.SingleDayTooltipFieldConfig
import com.melretra.base.http.resp.SectionTrendMinuteItemResp
import com.melretra.base.http.resp.SectionTrendMinuteResp
import rc.DateFormatter
import market.toBpStatus
import format.NumberFormatter
import valueformat.QuoteFormatter

/**
 * A zero reference returns 0 to avoid dividing by zero. For example, price 10.5 against reference
 * 10 gives 5.
 */
private fun calculateDayChangePercent(price: Float, referencePrice: Float): Float {
    if (referencePrice == 0f) {
        return 0f
    }
    return ((price - referencePrice) / referencePrice) * 100f
}

private fun SectionTrendMinuteItemResp.toDayChartPoint(
    index: Int,
    referencePrice: Float,
): SingleDayChartDataPoint {
    // A null price is plotted as 0, while the tooltip formats the original nullable price.
    val priceValue = price?.toFloat() ?: 0f
    return SingleDayChartDataPoint(
        xValue = DateFormatter.formatTime(timeStr.orEmpty()),
        bp = calculateDayChangePercent(priceValue, referencePrice),
        yValue = priceValue,
        tooltipValues = listOf(
            QuoteFormatter.formatPrice(price, 7),
            NumberFormatter.formatVolume(volume, 2),
            NumberFormatter.formatAmount(amount, 2),
        ),
        originalIndex = index,
    )
}

fun SectionTrendMinuteResp.toDayDisplayBean(): SectorIndexDayTrendBean {
    val rawTrendArr = trendArr.orEmpty()
        .filter { item -> !item.timeStr.isNullOrBlank() }
        .sortedBy { it.timeStr.orEmpty() }
    val points = rawTrendArr
    // When no item has a time, the default bean is returned with its "--" texts.
    if (points.isEmpty()) {
        return SectorIndexDayTrendBean()
    }

    val baseline = (yCenterValue ?: points.first().price ?: 0.0).toFloat()
    val lastPoint = points.last()
    val latestPrice = lastPoint.price?.toFloat() ?: 0f
    val dayChangePercent = calculateDayChangePercent(latestPrice, baseline)

    // The middle axis label uses index lastIndex / 2, so 5 points give index 2 and 4 points give
    // index 1.
    return SectorIndexDayTrendBean(
        priceText = QuoteFormatter.formatPrice(lastPoint.price, 7),
        pchgText = QuoteFormatter.formatFloatPercent(dayChangePercent, 7),
        bpStatus = dayChangePercent.toDouble().toBpStatus(),
        chartData = SingleDayChartData(
            quotationData = points.mapIndexed { index, point ->
                point.toDayChartPoint(index, baseline)
            },
            yCenterValue = baseline,
            type = 7,
            tooltipConfig = SingleDayTooltipConfig(
                timeWeight = 1.5f,
                fieldConfigs = listOf(
                    SingleDayTooltipFieldConfig(label = "价", weight = 1.3f, useBpColor = true),
                    SingleDayTooltipFieldConfig(label = "量", weight = 1.65f),
                    SingleDayTooltipFieldConfig(weight = 1.55f),
                ),
            ),
        ),
        startAxisLabel = DateFormatter.formatTime(points.first().timeStr.orEmpty()),
        centerAxisLabel = DateFormatter.formatTime(points[points.lastIndex / 2].timeStr.orEmpty()),
        endAxisLabel = DateFormatter.formatTime(points.last().timeStr.orEmpty()),
    )
}
