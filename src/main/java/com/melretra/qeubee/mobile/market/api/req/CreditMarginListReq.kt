/*
 * Serializable request parameters; all four fields have defaults, so callers can pass any subset.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CreditMarginListReq constructor(
    val issuerCode : String? = "",
    val dateType: String = "Type_1Y",
    val spreadType: String = "ISSUER_SPRD",
    val compareCodes: List<String> = emptyList()
)
