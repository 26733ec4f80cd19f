/*
 * Serializable holder of user, token, bond key and listed market for a CFETS subscription.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CfetsSubscriptionReq(
    val userId: String,
    val token: String,
    val bondKey: String,
    val listedMarket: String,
)
