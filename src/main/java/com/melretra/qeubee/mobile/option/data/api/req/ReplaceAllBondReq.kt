/*
 * Serializable request body pairing a group key with bonds, each identified by bond key and listed
 * market.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class ReplaceAllBondReq(
    val groupKey: String,
    val bondList: List<BondReq>
) {
    @Serializable
    data class BondReq(val bondKey: String, val listedMarket: String)
}
