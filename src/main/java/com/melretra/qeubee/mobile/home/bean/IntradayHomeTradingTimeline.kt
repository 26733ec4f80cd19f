package com.melretra.qeubee.mobile.home.bean

import trading.timeline.TradeTimeline

/**
 * Forwards both timing queries unchanged to the wrapped TradeTimeline.
 */
internal class IntradayHomeTradingTimeline(
    private val delegate: TradeTimeline
) : HomeTradingTimeline {
    override fun getElapsedSeconds(time: String): Long {
        return delegate.getElapsedSeconds(time)
    }

    override val totalTradingSeconds: Long get() = delegate.totalTradingSeconds
}
