/*
 * Turns trade ranges into a reusable HomeTradingTimeline, caching each result in a concurrent map
 * keyed by the fallback seconds and trimmed range bounds. The absolute timeline is tried first,
 * and the intraday wrapper over TradeTimeline only when that yields null. Empty ranges, or null
 * from both, return null and are not cached.
 */
package com.melretra.qeubee.mobile.home.bean

import com.melretra.base.http.resp.TradeRange
import trading.timeline.TradeTimeline
import java.util.concurrent.ConcurrentHashMap

object HomeTradingTimelineFactory {
    private val cache = ConcurrentHashMap<String, HomeTradingTimeline>()

    /**
     * Creates a key that stays stable for identical trading configurations.
     */
    private fun buildCacheKey(tradeRanges: List<TradeRange>, fallbackTotalTradingSeconds: Long): String {
        // Example: fallback 0 with ranges 09:30-11:30 and 13:00-15:00 gives the key
        // 0|09:30-11:30|13:00-15:00.
        return buildString(capacity = 16 + tradeRanges.size * 48) {
            append(fallbackTotalTradingSeconds)
            tradeRanges.forEach { range ->
                append('|')
                append(range.start.trim())
                append('-')
                append(range.end.trim())
            }
        }
    }

    /**
     * Builds or retrieves a reusable trading timeline from the given trade ranges.
     */
    fun cachedFromTradeRanges(
        tradeRanges: List<TradeRange>,
        fallbackTotalTradingSeconds: Long = 0L
    ): HomeTradingTimeline? {
        if (tradeRanges.isEmpty()) return null
        val cacheKey = buildCacheKey(tradeRanges, fallbackTotalTradingSeconds)
        cache[cacheKey]?.let { cachedTimeline ->
            return cachedTimeline
        }

        val newTimeline = AbsoluteHomeTradingTimeline.fromTradeRanges(tradeRanges, fallbackTotalTradingSeconds)
            ?: TradeTimeline.getOrCreate(tradeRanges, fallbackTotalTradingSeconds)?.let(::IntradayHomeTradingTimeline)

        if (newTimeline == null) return null

        // If another thread stored a timeline for this key first, that one is returned and this
        // one is dropped.
        val previousTimeline = cache.putIfAbsent(cacheKey, newTimeline)
        return previousTimeline ?: newTimeline
    }
}
