/*
 * Decodes a message wrapping a required CNEXDivergenceContentBean; every other field has a
 * default, so a missing key decodes to an empty list, empty string or false.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class CNEXDivergenceSubDataBean(
    val blacklist: List<JsonElement> = emptyList(),
    val category: String = "",
    val content: CNEXDivergenceContentBean,
    val isBroadcast: Boolean = false,
    val subcategory: String = "",
    val uniqueKey: String = "",
)
