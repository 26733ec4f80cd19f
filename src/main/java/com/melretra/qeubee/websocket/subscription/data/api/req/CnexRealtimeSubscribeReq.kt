/*
 * Serializable holder of user, gateway token and subscribe type for a CNEX realtime subscription.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CnexRealtimeSubscribeReq(
    val userId: String,
    val gatewayToken: String,
    val subscribeType: String,
)
