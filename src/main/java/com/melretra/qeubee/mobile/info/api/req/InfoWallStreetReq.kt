/*
 * Serializable request combining the showImportant flag, newsType and searchString (both default
 * to empty), startDate and nested paging arguments.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoWallStreetReq(
    val showImportant: Boolean,
    val newsType: String = "",
    val searchString: String = "",
    val startDate: String,
    val pagingArgs: InfoWallStreetPagingArgs
)
