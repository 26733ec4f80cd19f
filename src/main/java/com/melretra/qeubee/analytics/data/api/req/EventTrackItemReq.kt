/*
 * Serializable event entry holding product and event codes, epoch-second time, nullable user id
 * and params.
 */
package com.melretra.qeubee.analytics.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class EventTrackItemReq(
    val prdCode: String,
    val funcCode: String,
    val eventTime: Long,
    val userId: String?,
    val params: EventTrackParamsReq
)
