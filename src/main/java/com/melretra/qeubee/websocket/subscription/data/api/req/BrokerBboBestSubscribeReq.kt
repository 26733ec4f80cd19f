/*
 * Kotlinx-serializable request payload with listed bond keys, a token and a free-form subscribe
 * type string.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BrokerBboBestSubscribeReq(
    val listedBondKeys: List<String>,
    val token: String,
    val subscribeType: String,
)
