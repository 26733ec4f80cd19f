/*
 * One minute's futures figures: minuteTs is fixed, while price, volume and open interest stay
 * mutable.
 */
package com.melretra.qeubee.mobile.commonpage.model

data class FuturesMinuteAggregatedModel(
    val minuteTs: Long,
    var lastPrice: Double = 0.0,
    var volume: Int = 0,
    var openInterest: String = "0"
)
