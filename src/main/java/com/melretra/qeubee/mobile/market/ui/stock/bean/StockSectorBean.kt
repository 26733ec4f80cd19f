package com.melretra.qeubee.mobile.market.ui.stock.bean

import kotlinx.serialization.Serializable

// 股票板块
@Serializable
data class StockSectorBean(
    val sectorId: String? = null,
    val sectorName: String? = null,
)
