package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

/**
 * 响应格式: {retCode, errorMsg, bonds}
 *
 * @param retCode 状态码
 * @param errorMsg 错误信息
 * @param bonds 业务数据
 */
@Serializable
data class RetCodeBondsResponse<T>(
    val retCode: Int? = null,
    val errorMsg: String? = null,
    val bonds: T? = null
)
