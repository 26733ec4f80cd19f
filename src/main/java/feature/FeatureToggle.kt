package feature

/** Switches for features that ship turned off until the product turns them on. */
object FeatureToggle {
    /** Whether the stock market trades now, as MainActivity's half-hourly query last answered. */
    @Volatile
    private var tradingHours = false

    fun setTradingHours(tradingHours: Boolean) {
        this.tradingHours = tradingHours
    }

    /** The recommended-bond mark on the bond detail's deal chart. */
    object MarketV5RecommendBond {
        var isEnabled = false
    }

    fun isTradingTime(): Boolean = tradingHours

    /** Turns the recommended-bond mark on or off (the detail pages turn it on for a GOV bond). */
    fun setEnabled(enabled: Boolean) {
        MarketV5RecommendBond.isEnabled = enabled
    }

    /** Whether the market screens poll for fresh data while shown. */
    var isMarketPollingEnabled = true
}
