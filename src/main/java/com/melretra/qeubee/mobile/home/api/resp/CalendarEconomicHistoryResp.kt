/*
 * Holds one history entry: a date, a result and an id, each null when its JSON key is absent.
 */
package com.melretra.qeubee.mobile.home.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalendarEconomicHistoryResp(
    val dt: String? = null,
    @SerialName("resultstr")
    val result: String? = null,
    val id: String? = null,
)
