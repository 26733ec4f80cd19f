/*
 * Serializable per-date trade row: dealCount decodes as Int, the other fields as strings, and each
 * stays null when absent.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

@Serializable
data class ObvaRixTradeBean(
    val tradeDate: String? = null,
    val meanDealPrice: String? = null,
    val dealCount: Int? = null,
    val dealVolume: String? = null
)
