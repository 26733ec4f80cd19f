/*
 * Holds one trade record as a serializable data class whose properties are all nullable and
 * default to null, so input that omits any of them still decodes.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses the property names as keys, and because each one has a default, a
 * missing key gives null instead of a decoding error; some values come both as text and as a
 * number, such as dealPrice and dealPriceValue.
 */
@Serializable
data class CFETSTradeBean(
    val bondKey: String? = null,
    val listedMarket: String? = null,
    val tradeId: String? = null,
    val brokerId: String? = null,
    val dealType: String? = null,
    val bondCode: String? = null,
    val shortName: String? = null,
    val dealPrice: String? = null,
    val duration: String? = null,
    val changeBP: String? = null,
    val settlementDate: String? = null,
    val cdcValuation: String? = null,
    val cdcValType: String? = null,
    val csiValuation: String? = null,
    val updateTime: String? = null,
    val dealPriceValue: Double? = null,
    val cdcValuationValue: Double? = null,
    val csiValuationValue: Double? = null,
    val status: Int? = null,
    val dealStatus: Int? = null,
    val updateDateTime: String? = null,
    val createDateTime: String? = null,
    val transType: String? = null,
    val cleanPrice: Double? = null,
    val ytm: Double? = null,
    val openPrice: String? = null,
    val maxDealPrice: String? = null,
    val minDealPrice: String? = null,
    val dealCount: Long? = null,
    val volume: String? = null,
    val lastClosePrice: String? = null
)
