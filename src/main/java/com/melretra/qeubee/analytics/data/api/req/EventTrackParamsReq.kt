/*
 * Serializable user, app and device details for event-tracking requests, with optional custom
 * parameters.
 */
package com.melretra.qeubee.analytics.data.api.req

import kotlinx.serialization.Serializable

/**
 * Only os and the last three fields have defaults; os is "android".
 */
@Serializable
data class EventTrackParamsReq(
    val userId: String?,
    val userName: String?,
    val version: String?,
    val os: String = "android",
    val mac: String?,
    val brand: String?,
    val systemVersion: String?,
    val customParams: Map<String, String>? = null,
    val categoryId: String? = null,
    val categoryName: String? = null
)
