package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

/**
 * 表述：
 * 贴现情绪
 */
@Serializable
data class ReDiscountQuoteSentimentTermDataBean(
    val bid: String? = null,
    val dateTime: String? = null,
    val netSell: String? = null,
    val ofr: String? = null,
    val term: String? = null
)
