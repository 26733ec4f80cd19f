/*
 * Holds one item decoded from a matrix response, one property per JSON key, with no logic of its
 * own.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding succeeds when any key is absent;
 * volume and rate arrive as strings, while price, change and realPrice are numbers.
 */
@Serializable
data class NcdMatrixItemResp(
    val price: Double? = null,
    val volume: String? = null,
    val change: Double? = null,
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
