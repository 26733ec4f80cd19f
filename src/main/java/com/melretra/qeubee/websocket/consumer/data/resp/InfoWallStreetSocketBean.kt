/*
 * Serializable record of two filter keys, a message type, a news id and nested market news; fields
 * absent from the input decode to their defaults.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class InfoWallStreetSocketBean(
    val firstFilterkey: String = "",
    val secondFilterkey: String = "",
    val msgType: String = "",
    val newsId: String = "",
    val marketNews: InfoWallStreetSocketMarketNews? = InfoWallStreetSocketMarketNews()
)
