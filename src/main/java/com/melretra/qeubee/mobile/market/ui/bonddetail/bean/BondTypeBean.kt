/*
 * Serializable holder of issuance filter types; both the list and its entries may be null.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType
import kotlinx.serialization.Serializable

@Serializable
data class BondTypeBean(
    val property: List<IssuanceGovFilterType?>? = null,
)
