/*
 * Serializable daily price record whose optional string fields default to null when absent.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class PriceItemBean(
    val avgPrc: String? = null, // 平均价
    val cloPrc: String? = null, // 收盘价
    val tradeDt: String? = null, // 交易日期
)
