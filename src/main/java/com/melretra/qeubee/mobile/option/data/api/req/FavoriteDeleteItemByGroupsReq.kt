/*
 * Serializable request body holding a list of group ids, plus item and category strings.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteDeleteItemByGroupsReq(
    val groupIds: List<String>,
    val item: String,
    val category: String
)
