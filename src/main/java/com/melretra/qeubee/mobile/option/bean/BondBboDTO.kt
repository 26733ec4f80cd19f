package com.melretra.qeubee.mobile.option.bean

import kotlinx.serialization.Serializable

/** A bond's best broker bid/offer in a watchlist row. */
@Serializable
data class BondBboDTO(
    val bidVolume: String? = null,
    val bid: String? = null,
    val ofr: String? = null,
    val ofrVolume: String? = null,
    val bidPriceComment: String? = null,
    val ofrPriceComment: String? = null,
    val updateTime: String? = null,
    val updateDateTime: String? = null
)
