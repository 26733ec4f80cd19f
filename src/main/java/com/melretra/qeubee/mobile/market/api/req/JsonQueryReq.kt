/*
 * Serializable request pairing a command id and user id with string parameters whose values may be
 * null.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class JsonQueryReq(
    val cmdId: String,
    val userId: String,
    val params: Map<String, String?>,
)
