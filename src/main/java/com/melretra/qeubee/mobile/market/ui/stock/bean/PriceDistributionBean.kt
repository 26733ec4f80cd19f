package com.melretra.qeubee.mobile.market.ui.stock.bean

import kotlinx.serialization.Serializable

// 涨跌分布：从跌停到涨停各区间的股票家数
@Serializable
data class PriceDistributionBean(
    val priceDistribution: List<Int>? = null,
)
