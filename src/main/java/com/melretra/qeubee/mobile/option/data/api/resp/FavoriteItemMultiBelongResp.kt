/*
 * Serializable item paired with its FavoriteItemBelongResp groups; the list and its entries may be
 * null.
 */
package com.melretra.qeubee.mobile.option.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteItemMultiBelongResp(
    val item: String? = null,
    val belongGroups: List<FavoriteItemBelongResp?>? = null
)
