/*
 * Serializable request body holding a nullable list of selected strings, empty by default.
 */
package com.melretra.base.http.req

@kotlinx.serialization.Serializable
data class MarketSettingSaveReq(
    val selected: List<String>? = emptyList(),
)
