/*
 * Serializable list entry in which any field missing from the input takes its default: empty
 * strings, a zero timestamp and unread.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoHotNewsListDataModel(
    val id: String = "",
    val title: String = "",
    val importanceLevel: String = "",
    val publishTimeStamp: Long = 0L,
    val isRead: Boolean = false,
)
