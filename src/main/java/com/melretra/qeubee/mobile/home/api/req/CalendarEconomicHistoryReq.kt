/*
 * Serializable request body whose start date, end date and index code sit one level down, inside a
 * nested params object.
 */
package com.melretra.qeubee.mobile.home.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CalendarEconomicHistoryReq(
    val params: Params
) {
    @Serializable
    data class Params(
        val startDate: String,
        val endDate: String,
        val indexCode: String
    )
}
