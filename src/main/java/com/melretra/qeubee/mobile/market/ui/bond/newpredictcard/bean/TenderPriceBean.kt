/*
 * One price and rate pair, both kept as strings; absent keys decode to null.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class TenderPriceBean(
    val price: String? = null,
    val rate: String? = null
)
