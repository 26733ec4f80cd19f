/*
 * Holds one quote decoded by kotlinx.serialization; every field defaults to null, so an absent key
 * leaves it null instead of failing decoding. Only changeBp and spread arrive as numbers.
 */
package com.melretra.qeubee.mobile.option.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class TorteMexOptionQuoteResp(
    val isinCode: String? = null,
    val bondName: String? = null,
    val issueTenor: String? = null,
    val bidAndOfrYield: String? = null,
    val bidAndOfrPrice: String? = null,
    val marketDateTime: String? = null,
    val midPrc: String? = null,
    val changeBp: Double? = null,
    val spread: Double? = null,
    val contributorId: String? = null
)
