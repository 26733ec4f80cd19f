/*
 * Holds one bill news item for kotlinx.serialization; each property has a default, so JSON keys
 * left out decode to empty strings, false or zero instead of failing.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class BillNewsItemBean(
    val label: String = "",
    val title: String = "",
    val content: String = "",
    val isRelease: Boolean = false,
    val releaseDateTime: Long = 0,
    val firstFilterkey: String = "",
    val isSeriousness: Boolean = false,
    val imageUrl1: String = "",
    val imageUrl2: String = "",
    val imageUrl3: String = "",
    val id: Int = 0,
    val category: String = "",
)
