package trading.timeline

/**
 * Bond kinds and trading-day constants shared by the market screens.
 */
object BondTypes {
    enum class BondType { RATE_BOND, LLB, CREDIT_BOND, NCD, BILL, TREASURY_FUTURES }

    /**
     * Trading seconds in a full session by market: "sz" 09:30-11:30 and 13:00-15:00
     * (TradePresets), "qh" (treasury futures) 09:30-11:30 and 13:00-15:15, "zq" (bond deals)
     * 08:00-20:00, the window the active-bond charts keep.
     */
    val intervals: Map<String, Int> = mapOf(
        "sz" to TradePresets.getTradingSeconds("sz").toInt(),
        "qh" to 7200 + 8100,
        "zq" to 12 * 3600,
    )
}
