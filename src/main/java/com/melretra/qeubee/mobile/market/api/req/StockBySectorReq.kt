/*
 * Serializable request for stocks in one sector; sort falls back to "desc" when omitted.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class StockBySectorReq(
    val sectorId: String,
    val position: Int,
    val count: Int,
    val order: String,
    val sort: String = "desc",
)
