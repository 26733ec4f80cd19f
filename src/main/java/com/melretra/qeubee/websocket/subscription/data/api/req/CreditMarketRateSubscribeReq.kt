/*
 * Serializable holder of gateway token and type for a credit market rate subscription.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CreditMarketRateSubscribeReq(
    val gatewayToken: String,
    val type: String,
)
