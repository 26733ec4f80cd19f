/*
 * Serializable request body; isIssuer is a plain Int, so it accepts any integer.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BondCirculationReq(
    val institutionCode: String,
    val isIssuer: Int,
    val bondIsTypeEnums: List<String>,
)
