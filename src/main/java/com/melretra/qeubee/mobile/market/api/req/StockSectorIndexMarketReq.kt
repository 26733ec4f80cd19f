package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

/** 板块指数行情请求. */
@Serializable
data class StockSectorIndexMarketReq(val sectorId: String)
