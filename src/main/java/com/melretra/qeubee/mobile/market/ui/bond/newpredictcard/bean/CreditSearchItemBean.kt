/*
 * Holds one page of credit search results: the page count, the current page and its BondData
 * records, each defaulting to null when absent.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondData
import kotlinx.serialization.Serializable

@Serializable
data class CreditSearchItemBean(
    val pages: Int? = null,
    val current: Int? = null,
    val records: List<BondData>? = null
)
