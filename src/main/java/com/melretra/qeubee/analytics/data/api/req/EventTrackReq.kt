/*
 * Serializable batch wrapper holding tracked event items in one data list.
 */
package com.melretra.qeubee.analytics.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class EventTrackReq(
    val data: List<EventTrackItemReq>
)
