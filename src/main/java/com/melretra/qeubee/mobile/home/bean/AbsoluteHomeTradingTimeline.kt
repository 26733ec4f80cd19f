/*
 * Converts a time string into trading seconds elapsed, using absolute trade range segments.
 * fromTradeRanges parses the ranges, drops unparsable or reversed ones, sorts and merges them, and
 * picks a total. getElapsedSeconds then sums the segment time before the given instant, clamps it
 * to that total and caches it per trimmed string.
 */
package com.melretra.qeubee.mobile.home.bean

import com.melretra.base.http.resp.TradeRange
import rc.DateFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

/** 把后端 tradeRanges 的绝对毫秒段，折算成“累计交易秒”。 */
internal class AbsoluteHomeTradingTimeline private constructor(
    private val segments: List<AbsoluteTradingSegment>,
    override val totalTradingSeconds: Long,
) : HomeTradingTimeline {
    private val elapsedCache = ConcurrentHashMap<String, Long>()

    override fun getElapsedSeconds(time: String): Long {
        if (time.isBlank() || totalTradingSeconds <= 0L) return 0L

        val normalizedTime = time.trim()
        // An unparsable time is cached as 0 as well.
        return elapsedCache.getOrPut(normalizedTime) {
            DateFormatter.parse(normalizedTime)
                ?.time
                ?.let { epochMillis ->
                    var elapsedMillis = 0L
                    // The breaks rely on segments being in start order. Example with offsets in
                    // seconds: segments 0–7200 and 9000–16200 and an instant at 10800 add 7200,
                    // then 1800, giving 9000; an instant at 8000 stops at the second segment with
                    // 7200.
                    for (segment in segments) {
                        if (epochMillis <= segment.startMillis) break
                        elapsedMillis +=
                            (min(epochMillis, segment.endMillis) - segment.startMillis)
                                .div(1_000L)
                                .coerceAtLeast(0L)
                        if (epochMillis <= segment.endMillis) break
                    }
                    elapsedMillis.coerceIn(0L, totalTradingSeconds)
                }
                ?: 0L
        }
    }

    companion object {
        fun fromTradeRanges(
            tradeRanges: List<TradeRange>,
            fallbackTotalTradingSeconds: Long = 0L,
        ): AbsoluteHomeTradingTimeline? {
            if (tradeRanges.isEmpty()) return null
            val parsedSegments =
                tradeRanges
                    .mapNotNull { range ->
                        DateFormatter.parse(range.start)?.time?.let { start ->
                            DateFormatter.parse(range.end)?.time?.let { end ->
                                if (end >= start) AbsoluteTradingSegment(start, end) else null
                            }
                        }
                    }
                    .sortedBy { it.startMillis }
            // Returns null when no range parses into a valid segment.
            if (parsedSegments.isEmpty()) return null

            val merged = mergeConsecutiveSegments(parsedSegments)
            val merge =
                merged.sumOf { segment ->
                    ((segment.endMillis - segment.startMillis) / 1_000L)
                        .coerceAtLeast(0L)
                }
            // A positive fallback overrides the merged sum, which is why getElapsedSeconds clamps
            // to the total.
            val totalTradingSeconds =
                if (fallbackTotalTradingSeconds > 0L) {
                    fallbackTotalTradingSeconds
                } else {
                    merge
                }

            return AbsoluteHomeTradingTimeline(
                segments = merged,
                totalTradingSeconds = totalTradingSeconds,
            )
        }
    }
}
