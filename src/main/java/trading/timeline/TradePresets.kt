/*
 * Holds fixed trading-session presets keyed by market type, here only "sz". It answers length,
 * range and elapsed-time lookups from them. The type is lowercased first, so "SZ" matches. Unknown
 * types get 0 or an empty list. The preset timeline comes from createTimeline, so it is not shared
 * through TradeTimeline's cache.
 */
package trading.timeline

import com.melretra.base.http.resp.TradeRange

object TradePresets {

    /**
     * SZ market: 09:30:00-11:30:00, 13:00:00-15:00:00.
     * Total 4 hours = 14400 seconds.
     */
    private val PRESETS = mapOf(
        "sz" to TradeTimelinePreset(
            tradeRanges = listOf(
                TradeRange(start = "09:30:00", end = "11:30:00"),
                TradeRange(start = "13:00:00", end = "15:00:00")
            ),
            totalTradingSeconds = 14400,
            timeline = TradeTimeline.createTimeline(
                tradeRanges = listOf(
                    TradeRange(start = "09:30:00", end = "11:30:00"),
                    TradeRange(start = "13:00:00", end = "15:00:00")
                ),
                totalTradingSeconds = 14400
            )
        )
    )

    data class TradeTimelinePreset(
        val tradeRanges: List<TradeRange>,
        val totalTradingSeconds: Long,
        val timeline: TradeTimeline?
    )

    fun getTradingSeconds(type: String): Long {
        return PRESETS[type.lowercase()]?.totalTradingSeconds ?: 0L
    }

    fun getTradeRanges(type: String): List<TradeRange> {
        return PRESETS[type.lowercase()]?.tradeRanges ?: emptyList()
    }

    fun getElapsedSeconds(type: String, latestTime: String): Long {
        // For "sz", a latestTime of 13:30:00 gives the whole morning (7200) plus 1800, which is
        // 9000.
        val timeline = PRESETS[type.lowercase()]?.timeline ?: return 0L
        return timeline.getElapsedSeconds(latestTime)
    }
}
