/*
 * Serializable paging metadata whose fields all default to null, so omitted keys still decode.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class PageInfoBean(
    val pageSize: Int? = null,
    val pageNum: Int? = null,
    val totalPages: Int? = null,
    val totalSize: Int? = null
)
