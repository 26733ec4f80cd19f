/*
 * Serializable request holding user ID, token, mac, bond key and listed market.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeQuoteSubscribeReq(
    val userId: String,
    val token: String,
    val mac: String,
    val bondKey: String,
    val listedMarket: String
)
