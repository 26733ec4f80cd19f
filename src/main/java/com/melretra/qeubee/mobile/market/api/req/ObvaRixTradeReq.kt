/*
 * Serializable trade request for one bond and listed market, where type defaults to CN.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class ObvaRixTradeReq(
    val bondKey: String,
    val listedMarket: String,
    val latestDays: String,
    val type: String = "CN"
)
