/*
 * Serializable request body pairing a token with one bond key.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeSubscriptionReq(
    val token: String,
    val bondKey: String
)
