/*
 * Turns a home-page market index response into table rows and into an updatable wrapper that
 * applies realtime quotations, and it counts trading seconds from trade ranges. The row builder
 * and the wrapper format price, change and percent change with the response's own type, so the
 * cells and the change check use the same display text. The trading-time functions parse each
 * range, drop invalid ones, sort them by start and merge near-adjacent ones. They then either sum
 * the merged ranges or sum their overlap with a requested window, and they return 0 on any
 * failure.
 */
package com.melretra.qeubee.mobile.home.bean

import com.melretra.base.http.resp.TradeRange
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.melretra.qeubee.common.model.BpStatus
import com.melretra.qeubee.mobile.home.model.Updatable
import quoteformat.formatChg
import quoteformat.formatPchg
import quoteformat.formatPrice
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import rc.DateFormatter
import market.toBpStatus
import java.util.Date

/**
 * The JSON key "val" is read into newVal. Every field has a default, so keys missing from the
 * payload do not fail decoding.
 */
@Serializable
data class HomeMarketOverviewResp(
    /**
     * 涨跌
     */
    val chg: Double? = null,
    /**
     * code
     */
    val code: String? = "",

    /**
     * 指数ic
     */
    val indexIc: String? = "",

    /**
     * 指数名
     */
    val indexName: String = "",

    /**
     * 涨跌幅
     */
    val pchg: Double? = null,

    val targetKey: String? = "",
    //sc码
    val targetCode: String? = "",
    //指标名
    val targetName: String? = "",

    val realtimeQuotation: List<RealtimeQuotation>? = emptyList(),

    val preQuotation: List<RealtimeQuotation>? = emptyList(),

    /**
     * 类型
     */
    val type: Int = 0,

    @SerialName("val")
    val newVal: Double? = null,

    val tradeRange: List<TradeRange>? = emptyList(),

    val preTradeRange: List<TradeRange>? = emptyList(),
)

fun HomeMarketOverviewResp.toTableRow(
    needShowRowSubTitle: Boolean = false,
    isPchgFirst: Boolean = false,
): TableRow {
    /**
     * Both change cells get this one status derived from pchg, so they always share a colour
     * state, while the price cell is fixed to INVALID.
     */
    val bpStatus = pchg.toBpStatus()
    /**
     * The code appears as a subtitle only when asked; otherwise the third argument is null.
     */
    val rowTitle = RowTitleItem(indexIc, indexName, if (needShowRowSubTitle) code else null)
    val priceCell = TableCell(
        id = "${indexIc}_price",
        mainText = newVal.formatPrice(type),
        bp = BpStatus.INVALID,
    )
    val pchgCell = TableCell(
        id = "${indexIc}_pchg",
        mainText = pchg.formatPchg(type),
        bp = bpStatus
    )
    val chgCell = TableCell(
        id = "${indexIc}_chg",
        mainText = chg.formatChg(type),
        bp = bpStatus
    )
    /**
     * The price cell always comes first, and the flag only swaps the order of the pchg and chg
     * cells.
     */
    return if (isPchgFirst) {
        TableRow(
            rowId = indexIc,
            rowTitle = rowTitle,
            cells = listOf(priceCell, pchgCell, chgCell)
        )
    } else {
        TableRow(
            rowId = indexIc,
            rowTitle = rowTitle,
            cells = listOf(priceCell, chgCell, pchgCell)
        )
    }
}

fun List<HomeMarketOverviewResp>.toTableRows(
    needShowRowSubTitle: Boolean = false,
    isPchgFirst: Boolean = false,
): List<TableRow> = map { it.toTableRow(needShowRowSubTitle, isPchgFirst) }

/**
 * The wrapper captures this response and never mutates it; each accepted quotation yields a new
 * copy.
 */
fun HomeMarketOverviewResp.toUpdatable(): Updatable<HomeMarketOverviewResp> =
    object : Updatable<HomeMarketOverviewResp> {
        // A null indexIc becomes an empty string here, while getIndexIcS drops empty ids entirely.
        override val indexIc: String = this@toUpdatable.indexIc ?: ""

        override fun updateIfChanged(quotation: RealtimeQuotation): HomeMarketOverviewResp? {
            // A cancelled quotation is ignored, and null means "nothing to redraw".
            if (quotation.cancel) {
                return null
            }
            val resp = this@toUpdatable
            // Old and new values are both formatted with the response's type, so a move smaller
            // than the displayed precision compares equal and returns null.
            val oldPrice = resp.newVal.formatPrice(resp.type)
            val oldPchg = resp.pchg.formatPchg(resp.type)
            val oldChg = resp.chg.formatChg(resp.type)
            val newPrice = quotation.newVal.formatPrice(resp.type)
            val newPchg = quotation.pchg.formatPchg(resp.type)
            val newChg = quotation.chg.formatChg(resp.type)
            // Only emit an update when the displayed text changes
            if (oldPrice == newPrice && oldPchg == newPchg && oldChg == newChg) {
                return null
            }
            // Only the three quote values are replaced; names, ranges and type carry over from the
            // original response.
            return resp.copy(
                chg = quotation.chg,
                pchg = quotation.pchg,
                newVal = quotation.newVal,
            )
        }
    }

fun List<HomeMarketOverviewResp>.getIndexIcS() : List<String>{
    // Both null and empty ids are removed, so the result can be shorter than the list.
    return mapNotNull { item-> item.indexIc }.filter { it.isNotEmpty() }
}

/**
 * Ranges that fail to parse, or whose start is after their end, are skipped one by one. Any other
 * exception returns 0.
 */
fun List<TradeRange>.getTotalTradingSeconds(mergeThreshold: Long = 1): Long {
    if (isEmpty()) return 0

    return try {
        val validRanges = this.mapNotNull { tradingRange ->
            try {
                val start = DateFormatter.parseDate(tradingRange.start)
                val end = DateFormatter.parseDate(tradingRange.end)
                if (start != null && end != null && start <= end) {
                    TimeRange(start, end)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
            .sortedBy { it.start }

        if (validRanges.isEmpty()) return 0

        // The ranges must be sorted by start first, because merging only compares each range with
        // the one before it.
        val mergedRanges = mergeConsecutiveRanges(validRanges, mergeThreshold)

        mergedRanges.sumOf { it.durationSeconds }
    }catch(e:Exception){
        e.printStackTrace()
        0
    }

}

/**
 * The gap is counted in whole seconds with truncating division. With ranges 09:30–11:30 and
 * 11:30–13:00, the gap is 0, which is ≤ 1, so they become a single 09:30–13:00 range. An
 * 11:30–13:00 gap is 5400 seconds and keeps the ranges apart. Overlaps give negative gaps and
 * always merge.
 */
private fun mergeConsecutiveRanges(
    ranges: List<TimeRange>,
    mergeThreshold: Long
): List<TimeRange> {
    if (ranges.isEmpty()) return emptyList()

    val mergedRanges = mutableListOf<TimeRange>()
    var currentRange = ranges.first()

    for (i in 1 until ranges.size) {
        val nextRange = ranges[i]
        val gapSeconds = (nextRange.start.time - currentRange.end.time) / 1000

        if (gapSeconds <= mergeThreshold) {
            // Taking the later end keeps a range nested inside the current one from shortening it.
            currentRange = TimeRange(currentRange.start, maxOf(currentRange.end, nextRange.end))
        } else {
            mergedRanges.add(currentRange)
            currentRange = nextRange
        }
    }
    // The range still open when the loop ends has not been added yet.
    mergedRanges.add(currentRange)
    return mergedRanges
}

/**
 * The request strings are parsed with the same formatter. An unparsable bound or a reversed window
 * gives 0.
 */
fun List<TradeRange>.getTradingSecondsInRange(
    startTime: String,
    endTime: String,
    mergeThreshold: Long = 1
): Long {
    if (isEmpty()) return 0

    return try {
        // 转换输入字符串为Date
        val requestStart = DateFormatter.parseDate(startTime) ?: return 0
        val requestEnd = DateFormatter.parseDate(endTime) ?: return 0

        if (requestStart > requestEnd){
            return 0
        }

        // 创建有效范围列表
        val validRanges = this.mapNotNull { tradingRange ->
            try {
                val start = DateFormatter.parseDate(tradingRange.start)
                val end = DateFormatter.parseDate(tradingRange.end)
                if (start != null && end != null && start <= end) {
                    TimeRange(start, end)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
            .sortedBy { it.start }

        if (validRanges.isEmpty()) return 0

        // 合并连续的交易时段
        val mergedRanges = mergeConsecutiveRanges(validRanges, mergeThreshold)

        // The window is clamped to the span of the merged ranges, and a window lying wholly
        // outside that span returns 0 early.
        val actualStart = maxOf(requestStart, mergedRanges.first().start)
        val actualEnd = minOf(requestEnd, mergedRanges.last().end)
        if (actualStart > actualEnd){
            return 0
        }
        // 计算在实际范围内的交易秒数
        calculateIntersectionSeconds(mergedRanges, actualStart, actualEnd)

    }catch(e:Exception){
        e.printStackTrace()
        0
    }
}

/**
 * This adds up each range's overlap with the window. For range 09:30–11:30 and window 10:00–13:00,
 * the overlap is 10:00–11:30, which is 5400 seconds. Because the ranges were merged first, no
 * second is counted twice.
 */
private fun calculateIntersectionSeconds(
    tradeRanges: List<TimeRange>,
    rangeStart: Date,
    rangeEnd: Date
): Long {
    var totalSeconds = 0L

    tradeRanges.forEach { range ->
        val intersectionStart = maxOf(rangeStart, range.start)
        val intersectionEnd = minOf(rangeEnd, range.end)

        if (intersectionStart <= intersectionEnd) {
            val durationSeconds = (intersectionEnd.time - intersectionStart.time) / 1000
            totalSeconds += durationSeconds
        }
    }

    return totalSeconds
}
