/*
 * Keeps an unrecognized category's raw JSON array while exposing no items.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.json.JsonArray

data class Search2UnknownPayload(
    val rawData: JsonArray,
) : Search2CategoryPayload {
    override val items: List<Any> = emptyList()
}
