/*
 * Serializable request body that pairs a list of bonds with a list of group key strings.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class MultipleBondGroupsReq(
    val bondList: List<BondReq>,
    val groupKeyList: List<String>
) {
    @Serializable
    data class BondReq(
        val bondCode: String,
        val bondKey: String,
        val listedMarket: String
    )
}
