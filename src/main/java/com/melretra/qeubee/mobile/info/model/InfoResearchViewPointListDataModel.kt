/*
 * Serializable view-point list entry; missing fields decode to empty strings, and isRead to false.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoResearchViewPointListDataModel(
    val id: String = "",
    val publishTime: String = "",
    val title: String = "" ,
    val isRead: Boolean = false
)
