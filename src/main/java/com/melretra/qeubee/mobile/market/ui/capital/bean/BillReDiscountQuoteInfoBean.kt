/*
 * Serializable wrapper whose only field is an optional Result payload.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillReDiscountQuoteInfoBean(
    val result: Result? = null
)
