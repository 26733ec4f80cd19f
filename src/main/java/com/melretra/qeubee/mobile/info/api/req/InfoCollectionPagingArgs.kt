/*
 * Serializable paging arguments where only pageNum must be given; pageSize defaults to 100.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoCollectionPagingArgs(
    val order: String = "desc",
    val pageSize: Int = 100,
    val sort: String = "",
    val pageNum: Int
)
