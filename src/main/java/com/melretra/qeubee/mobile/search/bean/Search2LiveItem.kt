/*
 * Describes one live entry whose six string fields default to null, so serialized input may omit
 * any.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable
import marker.DataBean

@Serializable
@DataBean
data class Search2LiveItem(
    val id: String? = null,
    val title: String? = null,
    val content: String? = null,
    val sponsor: String? = null,
    val dateTime: String? = null,
    val coverUrl: String? = null
)
