/*
 * Serializable industry type id and name; either field decodes to null when absent.
 */
package com.melretra.qeubee.mobile.market.ui.stock.hotIndustry.bean

import kotlinx.serialization.Serializable

@Serializable
data class StockIndustryTypeBean(
    val typeId: String? = null,
    val typeName: String? = null,
)
