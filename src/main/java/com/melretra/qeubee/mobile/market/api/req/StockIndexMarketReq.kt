/*
 * Serializable request body holding only the stock index type string.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
public data class StockIndexMarketReq(
    val stockIndexType: String,
)
