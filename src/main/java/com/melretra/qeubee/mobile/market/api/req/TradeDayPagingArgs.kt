/*
 * Serializable paging arguments for trade-day lists, defaulting to page 0, 10 items, no ordering.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class TradeDayPagingArgs(
    val pageNum: Int = 0,
    val pageSize: Int = 10,
    val order: List<String> = emptyList(),
    val sort: List<String> = emptyList()
)
