/*
 * Serializable request for one page of a broker list, where only pageNum must be given and the
 * other fields have defaults.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BrokerListReq(
    val pageNum: Int,
    val bondType: String= "RATE",
    val conditions: Map<String, List<String>> = emptyMap(),
    val updateCondition: Boolean = false,
    val pageSize: Int = 100
)
