/*
 * Decodes one record of bond and issuer liquidity data from JSON, mapping its snake_case keys onto
 * nullable Kotlin properties.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object that lacks any of these keys still decodes.
 * Both scores are read as numbers, while the municipal flag and the level fields stay strings.
 */
@Serializable
data class JQ54100Bean(
    @SerialName("is_municipal")
    val isMunicipal: String? = null,
    @SerialName("inst_code")
    val instCode: String? = null,
    @SerialName("indv_bond_liq_scr")
    val individualBondLiquidityScore: Double? = null,
    @SerialName("indv_bond_liq_scr_lvl")
    val individualBondLiquidityLevel: String? = null,
    @SerialName("issuer_liq_scr")
    val issuerLiquidityScore: Double? = null,
    @SerialName("issuer_liq_scr_lvl")
    val issuerLiquidityLevel: String? = null,
)
