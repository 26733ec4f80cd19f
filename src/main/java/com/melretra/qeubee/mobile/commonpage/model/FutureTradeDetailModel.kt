/*
 * Serializable container pairing a list of trade rows with block totals; absent keys decode to an
 * empty list or zero.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

@Serializable
data class FutureTradeDetailModel(
    val listTrade: List<FutureTradeDetailListItem> = listOf(),
    val blockDealCount: Int = 0,
    val blockXianshouPercentage: Double = 0.0,
    val blockXianshouSum: Int = 0
)
