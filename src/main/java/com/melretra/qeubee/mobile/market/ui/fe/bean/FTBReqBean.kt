/*
 * Serializable request for bond data: countries default from BondTypes, referenceDay to "1D".
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import kotlinx.serialization.Serializable
import trading.timeline.BondTypes

@Serializable
data class FTBReqBean(
    val country: List<String> = BondTypes.defaultCountries(),
    val referenceDay: String = "1D"
)
