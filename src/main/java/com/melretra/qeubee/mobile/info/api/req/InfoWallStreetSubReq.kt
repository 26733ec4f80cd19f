/*
 * Serializable request carrying userId, gatewayToken and subscribeType, all required non-null
 * strings.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoWallStreetSubReq(
    val userId: String,
    val gatewayToken: String,
    val subscribeType: String
)
