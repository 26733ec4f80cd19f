package com.melretra.qeubee.mobile.option.bean

import kotlinx.serialization.Serializable

/** The bonds of one watchlist group and whether the user may see broker best quotes. */
@Serializable
data class BondListResponse(
    val bondList: List<BondItemResp>? = null,
    val brokerBest: Boolean = false
)
