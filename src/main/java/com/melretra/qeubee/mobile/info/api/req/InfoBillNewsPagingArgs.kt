/*
 * Paging arguments: page size, page number, and order and sort lists that default to empty.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoBillNewsPagingArgs(
    val pageSize: Int,
    val pageNum: Int,
    val order: List<String> = listOf(),
    val sort: List<String> = listOf()
)
