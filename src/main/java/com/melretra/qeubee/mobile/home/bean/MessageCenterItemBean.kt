/*
 * Describes one message-center entry that kotlinx.serialization decodes; absent fields fall back
 * to empty text, false, or zero.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MessageCenterItemBean(
    val date:String = "",
    val title:String = "",
    val id:String = "",
    val isAnnouncement:Boolean = false,
    val index:Int = 0
)
