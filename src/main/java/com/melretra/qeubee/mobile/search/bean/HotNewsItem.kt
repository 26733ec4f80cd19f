/*
 * Serializable news entry whose fields each fall back to null when absent from the input.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class HotNewsItem(
    val id: String? = null,
    val publishDate: String? = null,
    val title: String? = null,
)
