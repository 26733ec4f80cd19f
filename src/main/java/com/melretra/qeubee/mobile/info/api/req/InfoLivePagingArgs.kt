/*
 * Holds the paging arguments nested in InfoLiveListReq, where only pageNum must be given; by
 * default paging is on, pageSize is the string "20", order is "dateTime" and sort is "DESC".
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoLivePagingArgs(
    val pageNum: Int,
    val paging: Boolean = true,
    val order: List<String> = listOf("dateTime"),
    val pageSize: String = "20",
    val sort: List<String> = listOf("DESC"),
)
