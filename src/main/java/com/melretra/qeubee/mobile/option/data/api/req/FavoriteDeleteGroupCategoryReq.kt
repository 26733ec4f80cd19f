package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

/**
 * 删除自选组下某个分类的所有商品
 */
@Serializable
data class FavoriteDeleteGroupCategoryReq(
    val groupIds: List<String>,
    val category: String,
)
