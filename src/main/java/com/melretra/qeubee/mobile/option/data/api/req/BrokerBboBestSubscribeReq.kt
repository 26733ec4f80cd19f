/*
 * Serializable request carrying listed bond keys plus token and subscribe type strings.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BrokerBboBestSubscribeReq(
    val listedBondKeys: List<String>,
    val token: String,
    val subscribeType: String
)
