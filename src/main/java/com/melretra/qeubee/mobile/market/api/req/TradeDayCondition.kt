/*
 * Serializable trade-day query condition; every field has a default, so callers set only the
 * filters they need.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, except issuerCode, which defaults to an empty string.
 */
@Serializable
data class TradeDayCondition(
    val bondId: String? = null,
    val columns: List<String> = listOf(),
    val contributor: String = "",
    val coord: String? = null,
    val dayRangeEnum: String = "",
    val endDate: String? = null,
    val issuerCode: String? = "",
    val startDate: String? = null,
    val valuationType: String = "CDC"
)
