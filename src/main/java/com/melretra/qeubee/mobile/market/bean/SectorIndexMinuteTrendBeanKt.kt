/*
 * Converts a sector index minute-trend response into the display bean for its intraday chart. The
 * conversion filters and sorts the minute items, then picks a center price. Each item becomes a
 * chart point carrying its percent change from that center and its trading-second offset from the
 * first trade range's start. The last item supplies the headline price, percent and up/down
 * status.
 */
@file:JvmName("SectorIndexMinuteTrendBeanKt")

package com.melretra.qeubee.mobile.market.bean

import app.chart3.SingleDayChartDataPoint
import app.chart3.SingleDayChartData
import app.chart3.SingleDayTooltipConfig
import app.chart3.SingleDayTooltipFieldConfig
import com.melretra.base.http.resp.SectionTrendMinuteItemResp
import com.melretra.base.http.resp.SectionTrendMinuteResp
import com.melretra.base.http.resp.TradeRange
import com.melretra.qeubee.mobile.home.bean.getTotalTradingSeconds
import com.melretra.qeubee.mobile.home.bean.getTradingSecondsInRange
import quoteformat.formatPchg
import quoteformat.formatPrice
import format.NumberFormatter
import market.toBpStatus
import trading.timeline.TradePresets
import trading.timeline.applyDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 细分行业指数分时图响应 -> 页面展示数据
 */
internal fun SectionTrendMinuteResp.toDisplayBean(): SectorIndexMinuteTrendBean {
    // Items without a time are dropped, and the rest are sorted as text, so times must share one
    // zero-padded format for "09:31" to sort before "13:00".
    val validItems = trendArr
        .orEmpty()
        .filter { !it.timeStr.isNullOrBlank() }
        .sortedBy { it.timeStr.orEmpty() }

    // With no usable items, the bean keeps its "--" placeholders and an empty chart.
    if (validItems.isEmpty()) {
        return SectorIndexMinuteTrendBean()
    }

    // The date comes from the device clock, so every point is placed on today's date whatever day
    // the response describes.
    val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
    // If the response carries no trade ranges, the "sz" presets are used instead.
    val tradeRanges = tradeRange.orEmpty().ifEmpty { TradePresets.getTradeRanges("sz") }
    val withTodayDate = tradeRanges.applyDate(currentDate)
    val tradeDayStart = withTodayDate.firstOrNull()?.start.orEmpty()
    val totalTradingSeconds = withTodayDate.getTotalTradingSeconds()

    // The center is yCenterValue, else the first non-null prevClosePrice, else the first item's
    // price, else 0.0, and a center of 0 makes every percent change 0.
    val centerPrice = yCenterValue
        ?: validItems.firstNotNullOfOrNull { it.prevClosePrice }
        ?: validItems.first().price
        ?: 0.0

    val centerPriceFloat = centerPrice.toFloat()
    val quotationData = validItems.mapIndexed { index, item ->
        item.toChartPoint(
            index = index,
            centerPrice = centerPriceFloat,
            currentDate = currentDate,
            tradeRanges = withTodayDate,
            tradeDayStart = tradeDayStart
        )
    }

    val latest = validItems.last()
    // A null latest price counts as 0, so with a center of 10 it gives -100%.
    val latestPchg = calculateChangePercent((latest.price ?: 0.0).toFloat(), centerPriceFloat)

    return SectorIndexMinuteTrendBean(
        priceText = latest.price.formatPrice(7),
        pchgText = latestPchg.toDouble().formatPchg(7),
        bpStatus = latestPchg.toDouble().toBpStatus(),
        chartData = SingleDayChartData(
            quotationData = quotationData,
            yCenterValue = centerPriceFloat,
            type = 7,
            totalTradingSeconds = totalTradingSeconds,
            tooltipConfig = SingleDayTooltipConfig(
                timeWeight = 0.7f,
                fieldConfigs = listOf(
                    SingleDayTooltipFieldConfig(
                        label = "价",
                        weight = 1.2f,
                        useBpColor = true
                    ),
                    SingleDayTooltipFieldConfig(
                        label = "量",
                        weight = 1.65f
                    ),
                    SingleDayTooltipFieldConfig(
                        weight = 1.55f
                    )
                )
            )
        )
    )
}

private fun SectionTrendMinuteItemResp.toChartPoint(
    index: Int,
    centerPrice: Float,
    currentDate: String,
    tradeRanges: List<TradeRange>,
    tradeDayStart: String
): SingleDayChartDataPoint {
    val currentDatetime = buildCurrentDayDateTime(currentDate, timeStr.orEmpty())
    val price = (this.price ?: 0.0).toFloat()
    val purePoint = calculateChangePercent(price, centerPrice)
    // If the first range has a blank start, every point gets a 0-second offset.
    val purePointSeconds = if (!tradeDayStart.isBlank()) {
        tradeRanges.getTradingSecondsInRange(tradeDayStart, currentDatetime)
    } else {
        0L
    }

    // The three tooltip values follow the order of the three field configs: price, volume, then
    // amount under an unlabeled field.
    return SingleDayChartDataPoint(
        xValue = timeStr.orEmpty(),
        bp = purePoint,
        yValue = price,
        tooltipValues = listOf(
            this.price.formatPrice(7),
            NumberFormatter.formatVolume(volume, 2),
            NumberFormatter.formatAmount(amount, 2)
        ),
        originalIndex = index,
        effectiveTradingSeconds = purePointSeconds
    )
}

private fun buildCurrentDayDateTime(currentDate: String, time: String): String {
    // A five-character time such as "09:30" becomes "09:30:00", and other lengths pass through
    // unchanged.
    val normalizedTime = if (time.length == 5) "$time:00" else time
    return "$currentDate $normalizedTime"
}

private fun calculateChangePercent(price: Float, centerPrice: Float): Float {
    // A price of 10.5 against a center of 10 gives 5.0, and a zero center returns 0 rather than
    // dividing by zero.
    return if (centerPrice == 0f) 0f else ((price - centerPrice) / centerPrice) * 100f
}
