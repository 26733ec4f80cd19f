/*
 * Generic JSON request envelope holding a user id, a command id and typed params.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.req

import kotlinx.serialization.Serializable

@Serializable
internal data class TorteMexCommandReq<T>(
    val userId: String,
    val cmdId: String,
    val params: T,
)
