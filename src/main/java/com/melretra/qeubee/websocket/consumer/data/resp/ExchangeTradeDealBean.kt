/*
 * Holds one exchange trade deal record from a websocket response as an immutable, serializable
 * data class.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and uses
 * null when it is missing. Every field is text except priceValue, which is a Double.
 */
@Serializable
data class ExchangeTradeDealBean(
    val bondKey : String? = null, //债券key
    val listedMarket : String? = null, //上市代码
    val tradeId : String? = null,
    val updateTime : String? = null, //更新日期
    val tradeType : String? = null, //transaction type 交易类型
    val price : String? = null, // price
    val brokerId : String? = null, // broker id
    val uuid : String? = null, //uuid
    val ytm : String? = null, // ytm
    val duration : String? = null,
    val changePCT : String? = null,
    val volume : String? = null,
    val updateDateTime : String? = null,
    val tradePrice : String? = null,
    val trdType : String? = null,
    val trdTypeName : String? = null,
    val priceValue : Double? = null,
)
