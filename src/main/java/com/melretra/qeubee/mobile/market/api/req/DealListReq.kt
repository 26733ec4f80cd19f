/*
 * Bundles a condition and paging arguments into one serializable request body.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class DealListReq(
    val condition: DealListCondition,
    val pagingArgs: DealListPagingArgs
)
