package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

/**
 * 消息中心 Bean
 */
@Serializable
data class MessageCenterBean(
    val date: String = "",
    val isToday: Boolean = false,
    val list: List<MessageCenterItemBean> = emptyList()
)
