/*
 * Pairs deal details kept as raw JsonElement values with an optional FimDealDailyBean; both
 * default to null.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ContentBean(
    val dealDetails: List<JsonElement>? = null,
    val fimDealStatDaily: FimDealDailyBean? = null,
)
