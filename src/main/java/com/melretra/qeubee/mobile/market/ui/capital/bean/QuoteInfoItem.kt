/*
 * Serializable broker quote carrying price and change as doubles, volume and mark as strings, and
 * a tradable flag, each defaulting to null when missing.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class QuoteInfoItem(
    val brokerId: String? = null,
    val price: Double? = null,  // 报价
    val change: Double? = null,  // 报价变化
    val volume: String? = null,  // 报价量
    val available: Boolean? = null,  // 是否可成交
    val mark: String? = null,  // 标记符号
    val receiveTime: String? = null,
)
