/*
 * Holds one quote entry decoded by kotlinx.serialization; every field is nullable and defaults to
 * null, so entries that lack a key still decode.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "float" is read into isFloat, and volume is kept as a String rather than a number.
 */
@Serializable
data class NcdQuoteInfoItemResp(
    val brokerId: String? = null,
    val price: Double? = null,
    val change: Double? = null,
    val volume: String? = null,
    val quoteTime: String? = null,
    val status: String? = null,
    val offerId: String? = null,
    val available: Boolean? = null,
    val mark: String? = null,
    val realPrice: Double? = null,
    val receiveTime: String? = null,
    @SerialName("float") val isFloat: Boolean? = null,
)
