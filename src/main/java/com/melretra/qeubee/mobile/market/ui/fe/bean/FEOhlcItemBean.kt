/*
 * Holds one bar's open, high, low and close prices with start and close times; only closeTime can
 * be reassigned.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

data class FEOhlcItemBean(
    val high: Double?,
    val low: Double?,
    var closeTime: String?,
    val startTime: String?,
    val close: Double?,
    val open: Double?
)
