package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

/**
 * 删除自选组下指定的商品
 */
@Serializable
data class FavoriteDeleteGroupItemsReq(
    val itemIds: List<Long>,
)
