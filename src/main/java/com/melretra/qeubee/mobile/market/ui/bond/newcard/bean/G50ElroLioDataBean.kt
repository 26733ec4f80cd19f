/*
 * Serializable wrapper whose result list defaults to null when the field is absent.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class G50ElroLioDataBean(
val result: List<G50ElroLioResult>? = null
)
