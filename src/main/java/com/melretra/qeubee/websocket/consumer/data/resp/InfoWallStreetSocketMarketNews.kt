/*
 * Holds one market news item received over the websocket, decoded from JSON by
 * kotlinx.serialization.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Missing keys decode to the defaults, but an explicit JSON null stays null. A null nonCompliance
 * fails unless the decoder coerces input values, and images stays a raw JSON tree of any shape.
 */
@Serializable
data class InfoWallStreetSocketMarketNews(
    val newsId: String? = "",
    val title: String? = "",
    val content: String? = "",
    val contentText: String? = "",
    val contentMore: String? = "",
    val image: String? = "",
    val images: JsonElement? = null,
    val score: Int? = 0,
    val displayTime: Int? = 0,
    val stockName: String? = "",
    val stockSymbole: String? = "",
    val pubTime: String? = "",
    val markets: String? = "",
    val nonCompliance: Int = 0,
    val createTime: String? = "",
    val shardingDate: String? = "",
    val time: String? = "",
    val tables: String? = ""
)
