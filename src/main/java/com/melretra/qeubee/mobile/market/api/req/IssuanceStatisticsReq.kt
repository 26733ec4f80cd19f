/*
 * Serializable request carrying an optional date and statistics index, each defaulting to null.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class IssuanceStatisticsReq(
    val date: String? = null,
    val statisticsIndexEnmu: String? = null,
)
