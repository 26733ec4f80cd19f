/*
 * Serializable page of results: overall total, page number, page size, and this page's items.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class BasePagedListResp<out T>(
    val total: Long,
    val pageNum: Int,
    val pageSize: Int,
    val list: List<T>,
)
