/*
 * Holds the optional filters and paging arguments of a live query as a serializable data class.
 */
package com.melretra.qeubee.mobile.qblive.bean

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so each may be left out of the input when decoding.
 */
@Serializable
data class LiveQueryRequest(
    val subCategoryId: String? = null,
    val searchKey: String? = null,
    val categoryId: String? = null,
    val statusList: List<String>? = null,
    val isTest: Boolean? = null,
    val pagingArgs: LivePagingArgsRequest? = null,
    val isCloseConference: Boolean? = null,
    val isPriorityLiving: Boolean? = null
)
