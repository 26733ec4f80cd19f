/*
 * Serializable request parameters for rate data.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import kotlinx.serialization.Serializable
import trading.timeline.BondTypes

/**
 * Defaults fill every field, so ARRReqBean() is complete; currencies come from
 * BondTypes.defaultCurrencies().
 */
@Serializable
data class ARRReqBean(
    val currency: List<String> = BondTypes.defaultCurrencies(),
    val dataType: String = "FCRPLCLIBOR",
    val referenceDay: String = "1D"
)
