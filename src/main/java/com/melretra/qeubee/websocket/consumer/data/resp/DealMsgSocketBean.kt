/*
 * Describes one deal record for kotlinx.serialization, carrying the price both as text (dealPrice)
 * and as a number (dealPriceValue), and broker trade sizes as a map from string keys to nullable
 * longs.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each one as optional: a payload
 * missing any key still decodes and leaves that field null instead of throwing
 * MissingFieldException.
 */
@Serializable
data class DealMsgSocketBean(
    val average: String? = null,
    val bondkey: String? = null,
    val brokerId: String? = null,
    val brokerTradeSizeMap: Map<String,Long?>? = null,
    val changeBP: String? = null,
    val dealPrice: String? = null,
    val dealPriceValue: Double? = null,
    val dealType: String? = null,
    val keys: String? = null,
    val lastClosePrice: String? = null,
    val listedMarket: String? = null,
    val shortName: String? = null,
    val sourceIds: String? = null,
    val tradeId: String? = null,
    val transType: String? = null,
    val updateDateTime: String? = null,
    val updateNewTrade: Boolean? = null,
    val updateTime: String? = null,

    val stlmtSpeed2: String? = null,
    val stlmtSpeed3: String? = null,
)
