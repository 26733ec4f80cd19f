/*
 * Kotlinx-serializable request payload pairing a token with a single bond key.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BestQuoteSubscriptionReq(
    val token: String,
    val bondKey: String,
)
