/*
 * Serializable request body that pairs a list of target group ids with the item entries to add.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

/**
 * 添加商品到自选组
 */
@Serializable
data class FavoriteAddItemsToGroupsReq(
    val groupIds: List<String>,
    val items: List<ItemParamsReq>,
) {
    /**
     * Needs its own annotation so kotlinx.serialization can encode the items list of the outer
     * class.
     */
    @Serializable
    data class ItemParamsReq(
        val item: String,
        val itemName: String,
        val category: String,
    )
}
