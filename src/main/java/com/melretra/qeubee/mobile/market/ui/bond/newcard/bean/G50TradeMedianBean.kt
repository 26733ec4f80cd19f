/*
 * Serializable holder for a string-to-double map, which stays null when the input omits it.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class G50TradeMedianBean(
    val result: Map<String, Double>? = null,
)
