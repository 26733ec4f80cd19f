/*
 * Carries list-request filters as a serializable data class with a default for every field, so
 * callers override only the filters they change.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

/**
 * Under kotlinx Json, fields still equal to these defaults are left out of the output unless
 * encodeDefaults is enabled.
 */
@Serializable
data class CreditMarginSpreadListReq(
    val issuerCode: String? = "",
    val dateType: String = "Type_All",
    val assetStatusTypes: List<String?> = listOf("All"),
    val guaranteeType: String = "All",
    val onlySurvive: Boolean = true,
    val optionTypes: List<String?> = listOf("All"),
    val periodTypes: List<String?> = listOf("All"),
    val sustainType: String = "All"
)
