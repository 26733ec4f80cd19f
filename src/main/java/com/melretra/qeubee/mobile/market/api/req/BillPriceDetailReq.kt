/*
 * Pairs the filter condition with paging arguments in one serializable object, so both are encoded
 * together.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BillPriceDetailReq(
    val condition: BillPriceDetailCondition,
    val pagingArgs: BillPagingArgs,
)
