package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

/**
 * 任务数据实体类。
 *
 * 属性说明：
 * - [id]：任务标识
 * - [qbMi]：任务对应的数值
 * - [content]：任务内容
 * - [url]：任务链接
 * - [status]：任务状态（可为 null，可修改）
 */
@Serializable
data class TaskBean(
    val id: String? = null,
    val qbMi: Int? = null,
    val content: String? = null,
    val url: String? = null,
    var status: Int? = null,
)
