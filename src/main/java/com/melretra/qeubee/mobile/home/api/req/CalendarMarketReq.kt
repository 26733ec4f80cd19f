/*
 * Serializable flat request body holding a start and end date string plus a list of showCtl
 * strings.
 */
package com.melretra.qeubee.mobile.home.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CalendarMarketReq(
    val startDate: String,
    val endDate: String,
    val showCtl: List<String>
)
