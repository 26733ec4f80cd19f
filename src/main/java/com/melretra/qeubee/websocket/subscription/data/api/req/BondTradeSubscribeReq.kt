/*
 * Kotlinx-serializable request payload carrying a list of keys plus mac and token.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BondTradeSubscribeReq(
    val keys: List<String>,
    val mac: String,
    val token: String,
)
