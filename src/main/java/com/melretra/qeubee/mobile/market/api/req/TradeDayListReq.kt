/*
 * Serializable request pairing a trade-day filter condition with required paging arguments.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class TradeDayListReq(
    val condition: TradeDayCondition,
    val pagingArgs: TradeDayPagingArgs
)
