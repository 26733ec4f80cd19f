/*
 * Holds one futures time-line point as serializable strings, and any field missing from the input
 * becomes empty.
 */
package com.melretra.qeubee.mobile.commonpage.model

@kotlinx.serialization.Serializable
data class FuturesTimeLineDataTime(
    val realTimePriceNew: String = "",
    val udbp: String = "",
    val udValue: String = "",
    val volumes: String = "",
    val openInterest: String = "",
    val ts: String = ""
)
