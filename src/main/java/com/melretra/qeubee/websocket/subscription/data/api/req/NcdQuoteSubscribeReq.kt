/*
 * Serializable quote subscription request; all four string fields are required and non-null, with
 * no defaults.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class NcdQuoteSubscribeReq(
    val userId: String,
    val token: String,
    val brokerId: String,
    val type: String
)
