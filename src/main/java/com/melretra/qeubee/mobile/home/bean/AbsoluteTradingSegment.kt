/*
 * Holds the start and end millisecond bounds of one trading range.
 */
package com.melretra.qeubee.mobile.home.bean

internal data class AbsoluteTradingSegment(
    val startMillis: Long,
    val endMillis: Long,
)
