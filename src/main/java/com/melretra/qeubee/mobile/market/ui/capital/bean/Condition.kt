/*
 * Bundles flag, text and optional list settings into one immutable value that
 * kotlinx.serialization can encode and decode.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits fields still succeeds and fills in
 * those defaults.
 */
@Serializable
data class Condition(
   val isLimitTime: Boolean = false,
   val acpBankType: List<String>? = null,
   val discountBankType: List<String>? = null,
   val orientation: String = "bid",
   val searchString:String?=null,
   val securityTerm: List<String>? = null,
   val collection:Boolean = false
)
