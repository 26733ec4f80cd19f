/*
 * Turns a market overview response into a MarketTimeSeriesBean that holds formatted labels plus
 * the point lists and proportions a time-series chart needs. toTimeSeriesBean drops quotes whose
 * newVal is null. It turns the remaining pre-session and regular-session quotes into
 * ChartDataPoint lists that share one index sequence, and gives each point its elapsed seconds
 * within its own session. It then works out tradingRatio from regular-session progress and calls
 * calcPreBlankRatio for the pre-session gap. When isBond is set, chg replaces pchg for the label,
 * the status and the point values.
 */
package com.melretra.qeubee.mobile.home.bean

import app.chart3.ChartDataPoint
import com.melretra.base.http.resp.TradeRange
import com.melretra.qeubee.common.model.BpStatus
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import market.MarketTypes
import market.toBpStatus
import rc.DateFormatter
import quoteformat.formatChg
import quoteformat.formatPrice
import quoteformat.formatPchg
import quoteformat.toChartValue

/**
 * When chart data is built, tradingRatio lies between 0.5 and 1 and preBlankRatio between 0 and
 * 0.9; otherwise both stay 0. preQuotationSize counts every raw pre-session entry, including those
 * with a null newVal, while preQuotation holds only the kept ones.
 */
data class MarketTimeSeriesBean(
    val indexName: String? = "",
    val indexIc: String? = "",
    val code: String? = "",
    val formattedPchg: String = "",
    val bp: BpStatus = BpStatus.INVALID,
    val type: Int = 0,
    val formattedPrice: String = "",
    val preVal: Double? = null,
    val totalTradingSeconds: Long = 0,
    val tradingSeconds: Long = 0,
    val tradingRatio: Float = 0f,
    val preBlankRatio: Float = 0f,
    val preTradeDate: String? = "",
    val tradeDate: String? = "",
    val isGreenUpRedDown: Boolean = false,
    val preQuotationSize: Int = 0,
    val preQuotation: List<ChartDataPoint>? = emptyList(),
    val realtimeQuotation: List<ChartDataPoint>? = emptyList(),
    val realtimeQuotationLastTime: String? = null,
    val tradeRange: List<TradeRange>? = emptyList()
)

/**
 * 计算盘前空白区域比例
 * 盘前开始到第一个盘前点的交易秒数占盘前总交易秒数的比例，限制在 0~0.9
 * @param validPreList 已过滤过 newVal 为 null 的盘前数据
 * @param preTradeRanges 盘前交易时段
 */
private fun calcPreBlankRatio(
    validPreList: List<RealtimeQuotation>,
    preTradeRanges: List<TradeRange>? = null
): Float {
    /**
     * With no pre-session points there is no gap to draw, so the ratio is 0.
     */
    if (validPreList.isEmpty()) return 0f
    if (!preTradeRanges.isNullOrEmpty()) {
        val preTotalSeconds = preTradeRanges.getTotalTradingSeconds()
        if (preTotalSeconds <= 0) return 0f
        val preStart = preTradeRanges.first().start
        val firstPreDt = validPreList.first().dt
        val preElapsedSeconds = preTradeRanges.getTradingSecondsInRange(preStart, firstPreDt)
        // Example: a 3600-second pre-session whose first point comes 900 seconds after its start
        // gives 0.25; 3600 elapsed seconds would give 1.0, which is clipped to 0.9.
        val rawRatio = preElapsedSeconds.toFloat() / preTotalSeconds
        return rawRatio.coerceIn(0f, 0.9f)
    }
    return 0f
}

/**
 * With loadChartData false, point building is skipped, so the ratios and seconds stay 0 and the
 * lists stay empty, but preVal and both dates are still filled.
 */
fun HomeMarketOverviewResp.toTimeSeriesBean(
    loadChartData: Boolean = true,
    isBond: Boolean = false
): MarketTimeSeriesBean {
    val preQuotationList = preQuotation ?: emptyList()
    val realtimeQuotationList = realtimeQuotation ?: emptyList()
    val hasRealData = preQuotationList.isNotEmpty() || realtimeQuotationList.isNotEmpty()
    if (loadChartData && !hasRealData) {
        // 需要图表数据但没有行情数据时，只返回基本信息（名称和涨跌幅）
        return MarketTimeSeriesBean(
            indexName = indexName,
            indexIc = indexIc,
            code = code,
            formattedPchg = if (isBond) chg.formatChg(type) else pchg.formatPchg(type),
            bp = (if (isBond) chg else pchg).toBpStatus(),
            type = type,
            formattedPrice = newVal.formatPrice(type),
            totalTradingSeconds = 0,
            tradingSeconds = 0,
            realtimeQuotation = emptyList()
        )
    }

    var preBlankRatio = 0f
    var tradingRatio = 0f
    var totalSeconds = 0L
    var tradingSeconds = 0L

    // 盘前图表点
    val preChartPointList = ArrayList<ChartDataPoint>(preQuotationList.size)
    // 盘中图表点
    val realtimeChartPointList = ArrayList<ChartDataPoint>(realtimeQuotationList.size)

    // 记录最后一个有效点时间
    var lastDt: String? = null

    // 交易时段标记
    val openTime = preTradeRange?.firstOrNull()?.start ?: ""
    // openTime comes from the first pre-session range and closeTime from the last regular range;
    // each is an empty string when its range list is null or empty.
    val closeTime = tradeRange?.lastOrNull()?.end ?: ""

    if (loadChartData && hasRealData) {
        totalSeconds = tradeRange?.getTotalTradingSeconds() ?: 0L

        LogUtils.v("preTradeRanges ${preTradeRange}")

        // tradeOpen is the origin for each regular point's effectiveTradingSeconds and for
        // tradingSeconds.
        val tradeOpen = tradeRange?.firstOrNull()?.start ?: ""
        // 丢弃 newVal 为 null 的点
        val validPreQuotation = preQuotationList.filter { it.newVal != null }
        for ((index, m) in validPreQuotation.withIndex()) {
            lastDt = m.dt
            // part stays 0 when there is no pre-session range, so every pre point then has 0
            // effective seconds.
            var part = 0L
            val chg = if (isBond)
                m.chg.toChartValue(type) else m.pchg.toChartValue(type)
            if (openTime.isNotEmpty() && preTradeRange != null) {
                // 在盘前交易时段内计算真实的交易秒数
                part = preTradeRange.getTradingSecondsInRange(
                    openTime, m.dt
                )
            }
            // For types with seconds, the source time is parsed with seconds and shown to the
            // minute; other types go through formatDateTime.
            val timestamp = if (MarketTypes.hasSeconds(type)) {
                DateFormatter.reformat(m.dt, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm")
            } else {
                DateFormatter.formatDateTime(m.dt)
            }
            // newVal!! cannot throw here because only points with a non-null newVal were kept, and
            // originalIndex starts at 0 for the first kept point.
            preChartPointList.add(
                ChartDataPoint(
                    xValue = timestamp,
                    bp = chg,
                    yValue = m.newVal!!.toFloat(),
                    originalIndex = index,
                    effectiveTradingSeconds = part  // 盘前交易时段内真实秒数
                )
            )
        }

        // 盘中点的序号接在有效盘前点之后
        val startIndex = validPreQuotation.size
        // 丢弃 newVal 为 null 的点
        val validRealtimeQuotation = realtimeQuotationList.filter { it.newVal != null }
        // Example: three kept pre points get indices 0, 1 and 2, and the regular points continue
        // at 3, 4 and so on.
        var chartIndex = startIndex
        // lastDt ends as the time of the last kept regular point, or of the last kept pre point
        // when no regular point is kept.
        for (m in validRealtimeQuotation) {
            lastDt = m.dt
            val isBondChange = if (isBond)
                m.chg.toChartValue(type) else m.pchg.toChartValue(type)
            var part = 0L
            if (tradeOpen.isNotEmpty() && tradeRange != null) {
                // 在盘中交易时段内计算真实的交易秒数
                part = tradeRange.getTradingSecondsInRange(
                    tradeOpen, m.dt
                )
            }
            val timestamp = if (MarketTypes.hasSeconds(type)) {
                DateFormatter.reformat(m.dt, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm")
            } else {
                DateFormatter.formatDateTime(m.dt)
            }
            // 盘中数据：使用交易时段内的真实秒数（dtMinute = part）
            realtimeChartPointList.add(
                ChartDataPoint(
                    xValue = timestamp,
                    bp = isBondChange,
                    yValue = m.newVal!!.toFloat(),
                    originalIndex = chartIndex++,
                    effectiveTradingSeconds = part  // 交易时段内真实秒数
                )
            )
        }
        val lastRealtimeQuotationDt =
            realtimeQuotationList.filter { it.newVal != null }.lastOrNull()?.dt
        // tradingSeconds is 0 when there is no regular open time or no kept regular point.
        tradingSeconds = if (tradeOpen.isNotEmpty() && lastRealtimeQuotationDt != null && tradeRange != null) {
            tradeRange.getTradingSecondsInRange(
                tradeOpen, lastRealtimeQuotationDt
            )
        } else {
            0L
        }
        // X轴占比只由 tradingSeconds 决定，不受 preBlankRatio 影响
        val tradingDurationRatio = if (totalSeconds > 0) {
            // Example: 7200 of 14400 seconds gives 0.5, halved to 0.25, so tradingRatio becomes
            // 0.75; a raw ratio of 1 or more caps at 0.5, giving 1.0.
            val rawRatio = tradingSeconds.toFloat() / totalSeconds
            // 折半后限制在 0~0.5
            (rawRatio / 2f).coerceIn(0f, 0.5f)
        } else {
            0f
        }
        // X 轴占比 = 0.5 + 盘中已交易时长占比的一半
        tradingRatio = 0.5f + tradingDurationRatio

        // This uses the same filter as the pre loop, so the gap is measured up to the first point
        // that was actually drawn.
        val validPreForRatio = preQuotationList.filter { it.newVal != null }
        preBlankRatio = calcPreBlankRatio(validPreForRatio, preTradeRange)

        LogUtils.v(
            "type=$type, tradingSeconds=$tradingSeconds, totalTradingSeconds=$totalSeconds, tradingRatio=$tradingRatio, preBlankRatio=$preBlankRatio, preQuotationSize=${preChartPointList.size}, realtimeQuotationSize=${realtimeChartPointList.size}"
        )
    }

    // preVal comes from the first raw pre-session entry and falls back to the first raw regular
    // entry when that is null or missing.
    return MarketTimeSeriesBean(
        indexName = indexName,
        indexIc = indexIc,
        code = code,
        formattedPchg = if (isBond) chg.formatChg(type) else pchg.formatPchg(type),
        bp = (if (isBond) chg else pchg).toBpStatus(),
        type = type,
        formattedPrice = newVal.formatPrice(type),
        preVal = preQuotationList.firstOrNull()?.pval
            ?: realtimeQuotationList.firstOrNull()?.pval,
        totalTradingSeconds = totalSeconds,
        tradingSeconds = tradingSeconds,
        tradingRatio = tradingRatio,
        preBlankRatio = preBlankRatio,
        preTradeDate = openTime.let {
            // Both dates are cut to day precision; the input pattern includes seconds only for
            // types with seconds.
            if (MarketTypes.hasSeconds(type)) {
                DateFormatter.reformat(it, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
            } else {
                DateFormatter.reformat(it, "yyyy-MM-dd HH:mm", "yyyy/MM/dd")
            }

        },
        tradeDate = closeTime.let {
            if (MarketTypes.hasSeconds(type)) {
                DateFormatter.reformat(it, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
            } else {
                DateFormatter.reformat(it, "yyyy-MM-dd HH:mm", "yyyy/MM/dd")
            }
        },
        preQuotationSize = preQuotationList.size,
        preQuotation = preChartPointList,
        realtimeQuotation = realtimeChartPointList,
        realtimeQuotationLastTime = lastDt,
        tradeRange = tradeRange
    )
}
