package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

/**
 * 查询分组下的表项
 */
@Serializable
data class FavoriteGroupItemsQueryReq(
    val groupId: String,
    val pageNum: Int,
    val pageSize: Int,
    val category: String,
)
