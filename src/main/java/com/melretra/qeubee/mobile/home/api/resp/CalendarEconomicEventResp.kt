/*
 * Holds one economic-calendar event decoded by kotlinx.serialization. Every field is a nullable
 * string that defaults to null, so a JSON object that lacks any of these keys still decodes.
 */
package com.melretra.qeubee.mobile.home.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalendarEconomicEventResp(
    val dt: String? = null,
    val country: String? = null,
    @SerialName("importantstr")
    val importance: String? = null,
    @SerialName("indexname")
    val title: String? = null,
    @SerialName("national_flag")
    val nationalFlag: String? = null,
    @SerialName("marketfore")
    val expected: String? = null,
    @SerialName("resultstr")
    val result: String? = null,
    @SerialName("tm")
    val time: String? = null,
    @SerialName("indexcode")
    val indexCode: String? = null,
    val id: String? = null,
    @SerialName("prevalue")
    val previous: String? = null,
)
