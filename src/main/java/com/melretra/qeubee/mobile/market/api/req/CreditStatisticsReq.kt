/*
 * Holds optional credit-statistics request fields, each defaulting to null and set individually by
 * callers.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class CreditStatisticsReq(
    val date: String? = null,
    val bondType: String? = null,
    val dateSlot: String? = null,
    val userId: String? = null
)
