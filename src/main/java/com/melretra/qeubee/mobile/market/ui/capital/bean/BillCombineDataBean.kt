/*
 * Serializable pairing of a real-time bean and a close quote bean, both required and non-null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillCombineDataBean(
    val realTimeBean: RealTimeBean,
    val closeBean: BillReDiscountQuoteInfoClose
)
