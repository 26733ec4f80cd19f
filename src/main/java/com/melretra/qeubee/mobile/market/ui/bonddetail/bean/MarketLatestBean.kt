package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * 市场快照（昨收、今开、最高、最低、成交笔数、中债及中证估值、最新成交）
 * @param average 均价
 */
@Serializable
data class MarketLatestBean(
    val lastClosePrice: String? = null,
    val openPrice: String? = null,
    val maxDealPrice: String? = null,
    val minDealPrice: String? = null,
    val dealCount: Long? = null,
    val cdcValuation: String? = null,
    val csiValuation: String? = null,
    val latestTrade: LatestTradeBean? = null,
    val average: Double? = null
)
