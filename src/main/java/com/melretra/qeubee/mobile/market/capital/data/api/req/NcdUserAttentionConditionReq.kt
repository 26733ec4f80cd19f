package com.melretra.qeubee.mobile.market.capital.data.api.req

import kotlinx.serialization.Serializable

/**
 * NCD 用户关注条件
 */
@Serializable
data class NcdUserAttentionConditionReq(
    val groupId: Int, // 条件id
    val groupName: String, // 条件名
    val issuerCodes: List<String> // 条件机构代码
)
