/*
 * Serializable request parameters, each with a default, so any can be left out when constructing.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CouponSpreadReq constructor(
    val issuerCode : String? = "",
    val date: String = "2025-02-24",
    val orderField: String = "",
    val sampleType: String = "Sample",
    val compareCodes: List<String> = emptyList()
)
