package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every field may be absent when decoding and becomes null; messageType still yields a string.
 */
@Serializable
data class MessageMetadata(
    val code: Int? = null,
    val category: String? = null,
    val subcategory: String? = null,
    val message: String? = null,
) {
    // Category followed by subcategory, missing parts treated as empty
    val messageType: String get() = "${category ?: ""}${subcategory ?: ""}"
}
