/*
 * Serializable paging and sort arguments that default to page 0 with size 50, sorted descending by
 * mdValidUntilTime.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class PagingArgs(
    val order: List<String> = listOf("mdValidUntilTime"),
    val pageNum: Int? = 0,
    val pageSize: Int? = 50,
    val sort: List<String> = listOf("desc")
)
