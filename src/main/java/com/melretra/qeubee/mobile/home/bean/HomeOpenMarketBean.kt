/*
 * Serializable payload holding day and week integers and an optional nested item list.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class HomeOpenMarketBean(
    val day: Int,
    val list: List<List<HomeOpenMarketItemBean>>? = null,
    val week: Int,
)
