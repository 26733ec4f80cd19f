/*
 * Describes one JSON record as a kotlinx.serialization data class, keeping its prices, rates and
 * volume as strings and totalAsset as a raw JSON tree of any shape.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property defaults to null, so keys missing from the JSON decode as null instead of
 * failing.
 */
@Serializable
data class NcdMarketBean(
    val available: Boolean? = null,
    val brokerId: String? = null,
    val change: String? = null,
    val delete: Boolean? = null,
    val float: Boolean? = null,
    val fullName: String? = null,
    val goodsLevel: String? = null,
    val issuerCode: String? = null,
    val issuerDateTag: String? = null,
    val limit: String? = null,
    val offerId: String? = null,
    val price: String? = null,
    val quoteDateTime: String? = null,
    val rate: String? = null,
    val realPrice: String? = null,
    val receiveTime: String? = null,
    val recommend: Boolean? = null,
    val remark: String? = null,
    val shortName: String? = null,
    val shortNameEn: String? = null,
    val totalAsset: JsonElement? = null,
    val volume: String? = null,
) {
    /**
     * The empty companion gives a target for extension functions on NcdMarketBean.Companion, and
     * the serialization plugin adds serializer() to it.
     */
    companion object
}
