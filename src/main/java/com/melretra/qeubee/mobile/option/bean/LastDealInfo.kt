package com.melretra.qeubee.mobile.option.bean

import kotlinx.serialization.Serializable

/** A bond's latest deal in a watchlist row: direction, rate and its change in bp. */
@Serializable
data class LastDealInfo(
    val type: String? = null,
    val rate: String? = null,
    val bp: String? = null
)
