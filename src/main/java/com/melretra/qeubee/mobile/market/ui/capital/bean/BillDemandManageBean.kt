/*
 * Serializable holder for one optional string, permValue, which defaults to null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillDemandManageBean(
    val permValue: String? = null,
)
