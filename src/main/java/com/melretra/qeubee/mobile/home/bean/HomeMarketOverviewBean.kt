package com.melretra.qeubee.mobile.home.bean

import app.chart3.SimpleTimelineChartData
import com.melretra.base.http.resp.TradeRange
import color.QuoteColorStyle
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import numeric.divideToFloat
import quoteformat.formatChg
import quoteformat.formatPchg
import quoteformat.formatPrice

/**
 * 行情总览指标
 *
 * */
data class HomeMarketOverviewBean(
    val indexName: String? = "",
    val indexIc: String? = "",//指数ic
    val code: String? = "",
    val targetCode: String? = "",
    val targetName: String? = "",
    val pchg: Double? = 0.0,//	涨跌幅
    val chg: Double? = 0.0,//涨跌
    val type: Int = 0,//指数格式类型
    val newVal: Double? = 0.0,// 最新点位
    val formattedPrice: String = "",//格式化点位
    val formattedPchg: String = "",//格式化字符串
    val formattedChg: String = "",//格式化字符串
    val targetKey: String? = "",//key 查询的唯一标识

    val tradingSeconds: Long = 0,//实时行情总成交秒数
    val totalTradingSeconds: Long = 0,//实时行情总秒数
    val realtimeQuotation: List<Float>? = emptyList(),
    val realtimeQuotationDts: List<String>? = emptyList(),
    val realtimeQuotationLastTime: String? = null,
    val tradeRange: List<TradeRange>? = emptyList(),
    val tradingRatio: Float = 0f,

    //图表实体
    val timelineChartData: SimpleTimelineChartData = SimpleTimelineChartData(),
    val isChartForcesRefresh: Boolean = false,

    )

fun List<HomeMarketOverviewBean>.getIndexIcS(): List<String> {
    // Null and empty codes are both dropped.
    return mapNotNull { it.indexIc }.filter { t -> t.isNotEmpty() }
}

val HomeMarketOverviewBean.isGreenUpRedDown: Boolean
    get() = QuoteColorStyle.isGreenUpRedDown(type)

fun HomeMarketOverviewBean.mergeQuotations(
    newQuotations: List<RealtimeQuotation>,
): HomeMarketOverviewBean {
    // An empty batch changes nothing.
    if (newQuotations.isEmpty()) return this

    // 先按 dt 规整新行情
    val validQuotations = newQuotations.normalizeQuotationsByDt()
    if (validQuotations.isEmpty()) return this

    // Working copies are taken so the receiver's lists are never mutated; the result is built with
    // copy.
    val currentPrices = realtimeQuotation?.toMutableList() ?: ArrayList()
    val currentDts = realtimeQuotationDts?.toMutableList() ?: ArrayList()

    // Point count before this batch; the tail update is allowed only while the chart, the dts and
    // this count agree.
    val capacity = currentPrices.size
    // 预留容量以减少扩容
    val indexMap = HashMap<String, Int>(currentDts.size * 2 + 1)
    rebuildTimeIndexMap(currentDts, indexMap)

    var hasChanges = false
    var removed = false
    // 跟踪是否可以使用尾部增量更新
    var canUseTailIncremental =
        timelineChartData.points.size == capacity && timelineChartData.totalTradingSeconds == totalTradingSeconds && currentDts.size == capacity && totalTradingSeconds > 0
    // 记录尾部点更新后的值，用于尾部增量更新
    var lastAppendedPointX: Float? = null

    val currentLastTime = realtimeQuotationLastTime

    validQuotations.forEach { quotation ->
        val dt = quotation.dt
        val index = indexMap[dt] ?: -1

        if (quotation.cancel) {
            // 只在找到索引时才删除
            if (index != -1) {
                // Prices and dts are removed at the same position so the two lists stay aligned
                // one to one.
                currentPrices.removeAt(index)
                currentDts.removeAt(index)
                // removeAt shifts every later position down by one, so the whole dt-to-position
                // map is rebuilt rather than patched.
                rebuildTimeIndexMap(currentDts, indexMap)

                // 删除操作会改变索引结构，后续索引无效，禁用后续的尾部增量
                @Suppress("UNUSED_VALUE") canUseTailIncremental = false
                @Suppress("UNUSED_VALUE") lastAppendedPointX = null
                removed = true
                hasChanges = true
            }
            return@forEach
        }

        // 只有在有有效的 newVal 时才处理
        val newVal = quotation.newVal ?: return@forEach

        // A point older than the last known time that has no existing slot is dropped, since
        // appending it would put it out of time order. The cutoff is read before the loop, so
        // points appended in this batch do not move it.
        if (currentLastTime != null && dt < currentLastTime && index == -1) {
            return@forEach
        }

        val newValFloat = newVal.toFloat()
        if (index != -1) {
            // 更新现有点
            val pointAtIndex = currentPrices[index]
            if (pointAtIndex == newValFloat) {
                // 没有变化，不更新
            } else {
                // 如果更新的是尾部点，需要重新计算坐标
                if (canUseTailIncremental) {
                    // 检查是否是尾部点
                    if (index == currentPrices.lastIndex) {
                        // 更新尾部点，记录新值用于增量更新
                        @Suppress("UNUSED_VALUE") lastAppendedPointX = newValFloat
                    } else {
                        // 更新中间点时，不能使用尾部增量，需要全量重算
                        @Suppress("UNUSED_VALUE") canUseTailIncremental = false
                        @Suppress("UNUSED_VALUE") lastAppendedPointX = null
                    }
                }
                currentPrices[index] = newValFloat
                hasChanges = true
            }
        } else {
            // 追加新点
            currentPrices.add(newValFloat)
            currentDts.add(dt)
            // A new dt is always appended, so it maps to the last position.
            indexMap[dt] = currentPrices.lastIndex
            hasChanges = true
        }
    }

    // A batch of unmatched cancels, empty values, stale times or equal prices returns the receiver
    // itself.
    if (!hasChanges) return this

    val newLastTime = currentDts.lastOrNull()

    val tradeRanges = tradeRange ?: emptyList()
    // If no timeline can be built from the trade ranges, the previous total seconds are kept.
    val timelineData = HomeTradingTimelineFactory.cachedFromTradeRanges(tradeRanges, totalTradingSeconds)
    val newTotalSeconds = timelineData?.totalTradingSeconds ?: totalTradingSeconds

    val newTradingSeconds = calculateTradingSeconds(timelineData, currentDts.firstOrNull(), currentDts.lastOrNull())

    // 检查是否有对应的行情（用于价格显示更新）
    val latestValidQuotation = validQuotations.firstOrNull { it.dt == newLastTime && !it.cancel }
    // A cancel that drops the last point also changes the last time, so the price fields are
    // refreshed even with no new value for that time.
    val timeChanged = newLastTime != currentLastTime
    val needsPriceUpdate = timeChanged || latestValidQuotation != null

    val result = this.copy(
        realtimeQuotation = currentPrices,
        realtimeQuotationDts = currentDts,
        realtimeQuotationLastTime = newLastTime,
        totalTradingSeconds = newTotalSeconds,
        tradingSeconds = newTradingSeconds,
        tradingRatio = newTradingSeconds.divideToFloat(newTotalSeconds, 2),
        timelineChartData = if (canUseTailIncremental && timelineData != null) {
            // 尝试尾部增量更新，失败则全量重算
            buildTailIncrementalTimelineChartData(
                previousData = timelineChartData,
                currentValues = currentPrices,
                currentDts = currentDts,
                timeline = timelineData,
                totalTradingSeconds = newTotalSeconds,
                updatedTailValue = lastAppendedPointX
            ) ?: buildTimelineChartData(
                values = currentPrices, dts = currentDts, timeline = timelineData, totalTradingSeconds = newTotalSeconds
            )
        } else {
            // 使用全量重算
            buildTimelineChartData(
                values = currentPrices, dts = currentDts, timeline = timelineData, totalTradingSeconds = newTotalSeconds
            )
        },
        isChartForcesRefresh = removed
    )

    return if (needsPriceUpdate) {
        // The price prefers the batch quotation at the new last time, then the last stored point.
        result.updateWithFormatting(
            price = latestValidQuotation?.newVal ?: currentPrices.lastOrNull()?.toDouble() ?: newVal,
            pchg = latestValidQuotation?.pchg ?: pchg,
            chg = latestValidQuotation?.chg ?: chg
        )
    } else {
        result
    }
}

fun HomeMarketOverviewResp.toBean(loadChartData: Boolean = true): HomeMarketOverviewBean {
    val quotations = realtimeQuotation ?: emptyList()

    // 没有行情数据时，直接创建基础Bean
    if (loadChartData && quotations.isEmpty()) {
        // This path is taken only when chart data is requested; without it the code below runs
        // with empty lists and an empty chart.
        val timelineData =
            HomeTradingTimelineFactory.cachedFromTradeRanges(tradeRange ?: emptyList())

        val basicBean = HomeMarketOverviewBean(
            indexName = indexName, indexIc = indexIc, code = code, targetCode = targetCode, targetName = targetName, type = type, targetKey = targetKey, tradingSeconds = 0L, totalTradingSeconds = timelineData?.totalTradingSeconds ?: 0L, realtimeQuotation = emptyList(), realtimeQuotationDts = emptyList(), realtimeQuotationLastTime = null, tradeRange = tradeRange, tradingRatio = 0f, timelineChartData = SimpleTimelineChartData()
        )
        return basicBean.updateWithFormatting(
            price = newVal, pchg = pchg, chg = chg
        )
    }

    // 完整创建Bean
    val prices = ArrayList<Float>(quotations.size)
    val dts = ArrayList<String>(quotations.size)

    if (loadChartData && quotations.isNotEmpty()) {
        // Quotations without newVal are skipped for both lists, keeping prices and dts the same
        // length.
        quotations.forEach { quotation ->
            quotation.newVal?.let {
                prices.add(it.toFloat())
                dts.add(quotation.dt)
            }
        }
    }

    // 仅计算时间信息，不生成图表
    val firstValidTime = dts.firstOrNull()
    val lastValidTime = dts.lastOrNull()

    val tradeRanges = tradeRange ?: emptyList()
    val timelineData = HomeTradingTimelineFactory.cachedFromTradeRanges(tradeRanges)

    val totalSeconds = timelineData?.totalTradingSeconds ?: 0L

    val tradingSeconds = calculateTradingSeconds(timelineData, firstValidTime, lastValidTime)

    val tradingProgress = tradingSeconds.divideToFloat(totalSeconds, 2)

    // 根据参数决定是否生成图表数据
    val chartData = if (loadChartData) {
        buildTimelineChartData(
            values = prices, dts = dts, timeline = timelineData, totalTradingSeconds = totalSeconds
        )
    } else {
        // Without chart data the time fields still come from the empty lists.
        SimpleTimelineChartData()
    }

    val bean = HomeMarketOverviewBean(
        indexName = indexName,
        indexIc = indexIc,
        code = code,
        targetCode = targetCode,
        targetName = targetName,
        type = type,
        targetKey = targetKey,
        tradingSeconds = tradingSeconds,
        totalTradingSeconds = totalSeconds,
        realtimeQuotation = prices,
        realtimeQuotationDts = dts,
        realtimeQuotationLastTime = lastValidTime,
        tradeRange = tradeRange,
        tradingRatio = tradingProgress,
        timelineChartData = chartData,
    )

    return bean.updateWithFormatting(
        price = newVal, pchg = pchg, chg = chg
    )
}

fun List<HomeMarketOverviewResp>.toBeans(loadChartData: Boolean = true): List<HomeMarketOverviewBean> {
    return map { it.toBean(loadChartData) }
}

fun HomeMarketOverviewBean.updateWithFormatting(
    price: Double?, pchg: Double?, chg: Double?
): HomeMarketOverviewBean {
    return copy(
        pchg = pchg,
        chg = chg,
        newVal = price,
        formattedPrice = price.formatPrice(type),
        formattedPchg = pchg.formatPchg(type),
        formattedChg = chg.formatChg(type)
    )
}
