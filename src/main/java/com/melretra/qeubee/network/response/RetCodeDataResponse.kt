package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

/**
 * 响应格式: {retCode, retMsg, data}
 *
 * @param retCode 状态码
 * @param retMsg 错误信息
 * @param data 业务数据
 */
@Serializable
data class RetCodeDataResponse<T>(
    val retCode: Int? = null,
    val retMsg: String? = null,
    val data: T? = null
)
