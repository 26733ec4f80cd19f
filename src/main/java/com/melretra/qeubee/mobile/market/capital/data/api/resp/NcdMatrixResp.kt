package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

/**
 * NCD Matrix 接口响应
 * 结构：三层嵌套 Map，最内层值为可空的 NcdMatrixItemResp
 */
@Serializable
data class NcdMatrixResp(
    val matrix: Map<String, Map<String, Map<String, NcdMatrixItemResp?>>>? = null
)
