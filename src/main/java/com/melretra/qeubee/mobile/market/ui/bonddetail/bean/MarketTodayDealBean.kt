package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * 今日成交列表
 */
@Serializable
data class MarketTodayDealBean(
    val total: String? = null,
    val list: List<TodayDealItem?>? = null
)
