/*
 * Serializable subscription request whose nullable fields default to an empty string or an empty
 * list when omitted.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class NbSubscribeReq(
    val category: String? = "",
    val userId: String? = "",
    val subcategories: List<String>? = emptyList()
)
