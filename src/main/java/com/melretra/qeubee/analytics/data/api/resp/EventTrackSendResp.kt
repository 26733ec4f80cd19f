/*
 * Serializable response carrying an optional numeric code and message.
 */
package com.melretra.qeubee.analytics.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class EventTrackSendResp(
    val code: Int? = null,
    val message: String? = null,
)
