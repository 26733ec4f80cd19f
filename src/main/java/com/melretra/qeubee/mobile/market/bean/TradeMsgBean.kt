/*
 * Serializable trade message in which the price, changeBP and update times are optional strings
 * that default to null when absent.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class TradeMsgBean(
    val dealPrice: String? = null,
    val changeBP: String? = null,
    val updateTime: String? = null,
    val updateDateTime: String? = null
)
