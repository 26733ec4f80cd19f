/*
 * Serializable request carrying a collection flag and quote id, with type defaulting to 0.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillCollectReqBean(
    val collection: Boolean,
    val quoteId: String,
    val type: Int = 0,
)
