/*
 * Serializable market row with nullable text fields, each defaulting to null when absent from
 * input.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class HomeOpenMarketItemBean(
    val date: String? = null,
    val interest: String? = null,
    val name: String? = null,
    val time: String? = null,
    val value: String? = null
)
