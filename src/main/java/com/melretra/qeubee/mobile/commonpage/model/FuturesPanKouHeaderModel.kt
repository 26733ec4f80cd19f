/*
 * Holds a futures quote header as eleven string fields covering bid and ask, session range,
 * volume, open interest and change, with no parsing.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * Because every field has a default, kotlinx.serialization treats each one as optional, so
 * payloads that lack some keys still decode.
 */
@Serializable
data class FuturesPanKouHeaderModel(
    val sellPrice: String = "",
    val sellVolume: String = "",
    val buyPrice: String = "",
    val buyVolume: String = "",
    val highPrice: String = "",
    val lowPrice: String = "",
    val openPrice: String = "",
    val volume: String = "",
    val openInterest: String = "",
    val increase: String = "",
    val price: String = ""
)
