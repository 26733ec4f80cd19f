/*
 * Serializable bond row where every field is nullable and defaults to null, so JSON with missing
 * keys still decodes; yield and change are numeric.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class B20ElroLioResult(
  val bondKey: String? = null,
  val listedMarket: String? = null,
  val bondCode: String? = null,
  val abBondResidualMaturity: String? = null,
  val abBondTradeFlag: String? = null,
  val abBondTradeYield: Double? = null,
  val change: Double? = null,
  val bondName: String? = null
)
