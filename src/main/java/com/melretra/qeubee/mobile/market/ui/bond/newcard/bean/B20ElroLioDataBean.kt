/*
 * Serializable wrapper around an optional list of bond result rows.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class B20ElroLioDataBean(
  val result: List<B20ElroLioResult>? = null
)
