/*
 * Serializable bond record for kotlinx.serialization; every field is nullable with a null default,
 * so JSON missing any of these keys still decodes.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class HotBondItem constructor(
    val bondKey: String? = null,
    val bp: Double? = null,
    val cdcValuation: Double? = null,
    val listedMarket: String? = null,
    val preClose: Double? = null,
    val secCodePar: String? = null,
    val shortName: String? = null,
    val totDealNbr: Int? = null,
    val yield: Double? = null
)
