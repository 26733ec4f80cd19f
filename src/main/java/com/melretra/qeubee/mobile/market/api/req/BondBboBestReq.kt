/*
 * Serializable request body that wraps the listed bond keys as strings.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BondBboBestReq(
    val listedBondKeys: List<String>
)
