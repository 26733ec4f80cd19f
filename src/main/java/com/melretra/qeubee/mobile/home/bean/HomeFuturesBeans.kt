/*
 * Uses kotlinx.serialization to read an object whose "10Y", "2Y", "30Y" and "5Y" keys hold
 * FuturesItemBean lists; a missing key leaves its property null rather than empty.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeFuturesBeans(
    @SerialName("10Y") val tenYLocal: List<FuturesItemBean>? = null,
    @SerialName("2Y") val twoYLocal: List<FuturesItemBean>? = null,
    @SerialName("30Y") val thirtyYLocal: List<FuturesItemBean>? = null,
    @SerialName("5Y") val fiveYLocal: List<FuturesItemBean>? = null
)
