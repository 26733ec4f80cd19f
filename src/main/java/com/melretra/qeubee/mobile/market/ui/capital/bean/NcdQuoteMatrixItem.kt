/*
 * Carries one quote row for serialization: price and realPrice are doubles, while volume, change,
 * rate and the date fields stay strings, and every field may be null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

/**
 * Every parameter defaults to null, so decoding accepts input that lacks any of these keys.
 */
@Serializable
data class NcdQuoteMatrixItem(
    val price: Double? = null,
    val volume: String? = null,
    val change: String? = null,
    val available: Boolean? = null,
    val quoteTime: String? = null,
    val mark: String? = null,
    val offerId: String? = null,
    val isFloat: Boolean? = null,
    val realPrice: Double? = null,
    val issuerDate: String? = null,
    val issuerCode: String? = null,
    val recommend: Boolean? = null,
    val issuerName: String? = null,
    val issuerDateTag: String? = null,
    val brokerId: String? = null,
    val term: String? = null,
    val rate: String? = null,
)
