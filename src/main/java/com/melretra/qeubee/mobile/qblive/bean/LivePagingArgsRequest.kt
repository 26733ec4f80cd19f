/*
 * Serializable paging arguments: page number and size as strings, sort and order as lists, all
 * nullable.
 */
package com.melretra.qeubee.mobile.qblive.bean

import kotlinx.serialization.Serializable

@Serializable
data class LivePagingArgsRequest(
    val pageNum: String? = null,
    val pageSize: String? = null,
    val paging: Boolean? = null,
    val sort: List<String>? = null,
    val order: List<String>? = null
)
