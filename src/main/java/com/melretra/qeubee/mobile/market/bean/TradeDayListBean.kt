/*
 * Serializable holder for optional dealDayDto and dealSingleDto lists, which decode to null when
 * the keys are missing.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class TradeDayListBean(
    val dealDayDto: List<DealDay>? = null,
    val dealSingleDto: List<DealSingle>? = null
)
