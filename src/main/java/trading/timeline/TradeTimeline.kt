/*
 * Maps a clock time to the trading seconds already elapsed in a day's sessions. createTimeline
 * parses TradeRange strings into sorted segments, and getOrCreate shares one instance per range
 * set and total. getElapsedSeconds sums the time passed in each segment and caches the result per
 * normalized time. Both caches are concurrent maps, so several threads can look up at once.
 */
package trading.timeline

import com.melretra.base.http.resp.TradeRange
import java.util.concurrent.ConcurrentHashMap

class TradeTimeline private constructor(
    private val tradeRanges: List<TradeTimelineSegment>,
    val totalTradingSeconds: Long
) {
    private val resultCache = ConcurrentHashMap<String, Long>()

    companion object {
        private val sharedCache = ConcurrentHashMap<String, TradeTimeline>()

        fun getOrCreate(tradeRanges: List<TradeRange>, totalTradingSeconds: Long): TradeTimeline? {
            if (tradeRanges.isEmpty()) {
                return null
            }
            val key = buildKey(tradeRanges, totalTradingSeconds)
            // If two threads create at once, putIfAbsent keeps the first instance, so every caller
            // gets the same one. A null timeline is not cached.
            return sharedCache[key] ?: createTimeline(tradeRanges, totalTradingSeconds)?.let { created ->
                sharedCache.putIfAbsent(key, created) ?: created
            }
        }

        fun createTimeline(tradeRanges: List<TradeRange>, totalTradingSeconds: Long): TradeTimeline? {
            if (tradeRanges.isEmpty()) {
                return null
            }
            val segments = tradeRanges.mapNotNull { range ->
                val start = parseSeconds(range.start)
                val end = parseSeconds(range.end)
                // Unparsable, empty or reversed ranges are dropped instead of failing the whole
                // timeline.
                if (start == null || end == null || end <= start) {
                    null
                } else {
                    TradeTimelineSegment(start, end)
                }
            }.sortedBy { it.start }
            if (segments.isEmpty()) {
                return null
            }
            // A non-positive total falls back to the summed segment lengths, for example 7200 +
            // 7200 = 14400 for the two sz sessions.
            val safeTotal = if (totalTradingSeconds > 0) {
                totalTradingSeconds
            } else {
                segments.sumOf { it.end - it.start }
            }
            return TradeTimeline(segments, safeTotal)
        }

        private fun buildKey(tradeRanges: List<TradeRange>, totalTradingSeconds: Long): String {
            val builder = StringBuilder(tradeRanges.size * 24 + 16)
            builder.append(totalTradingSeconds)
            tradeRanges.forEach { range ->
                builder.append('|')
                // formatTime makes 09:30 and 09:30:00 produce the same key.
                builder.append(formatTime(range.start))
                builder.append('-')
                builder.append(formatTime(range.end))
            }
            return builder.toString()
        }
    }

    fun getElapsedSeconds(time: String): Long {
        if (time.isBlank() || totalTradingSeconds <= 0) {
            return 0L
        }
        val normalizedTime = formatTime(time)
        resultCache[normalizedTime]?.let { return it }

        val target = parseSeconds(normalizedTime)
        // An unparsable time counts as 0, and that result is cached like any other.
        val clamped = if (target == null) {
            0L
        } else {
            // Sum the seconds already passed in every segment that started before the target time.
            val elapsed = tradeRanges.fold(0L) { acc, segment ->
                if (target <= segment.start) {
                    acc
                } else {
                    // With segments 34200-41400 and 46800-54000, a target of 48600 gives 7200 +
                    // 1800 = 9000.
                    acc + (minOf(target, segment.end) - segment.start)
                }
            }
            // The cap matters when a given total is smaller than the span the segments cover.
            elapsed.coerceAtLeast(0L).coerceAtMost(totalTradingSeconds)
        }
        return resultCache.putIfAbsent(normalizedTime, clamped) ?: clamped
    }
}
