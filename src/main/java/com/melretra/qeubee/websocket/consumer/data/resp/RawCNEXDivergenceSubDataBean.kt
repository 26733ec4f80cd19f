/*
 * Decodes one JSON payload with kotlinx.serialization: every field has a default, so absent keys
 * decode as empty values, and blacklist entries stay raw JsonElement.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class RawCNEXDivergenceSubDataBean(
    val blacklist: List<JsonElement> = emptyList(),
    val category: String = "",
    val content: String = "",
    val isBroadcast: Boolean = false,
    val subcategory: String = "",
    val uniqueKey: String = ""
)
