package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

/**
 * 状态码+内容响应格式: {status, message, content}
 *
 * @param status 状态码
 * @param message 错误信息
 * @param content 业务数据
 */
@Serializable
data class StatusContentResponse<T>(
    val status: Int? = null,
    val message: String? = null,
    val content: T? = null
)
