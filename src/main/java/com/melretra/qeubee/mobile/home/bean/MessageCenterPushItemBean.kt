/*
 * Serializable message-center push entry; absent id and title decode as empty strings, absent date
 * as null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MessageCenterPushItemBean(
    val date: String? = null,
    val id: String = "",
    val title: String = ""
)
