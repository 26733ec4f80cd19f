/*
 * Holds one quote message decoded with kotlinx.serialization: two optional filter keys and a
 * nested object of quote columns. Every property has a default, so a message may omit any field
 * and still decode. Absent fields become null, and an absent column object becomes an empty one.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Because columnValueMap defaults to an empty ColumnValueMap rather than null, callers can read
 * its fields without first null-checking the nested object.
 */
@Serializable
data class PelmevexFundQuoteSocketBean(
    val firstFilterkey: String? = null,
    val secondFilterkey: String? = null,
    val columnValueMap: ColumnValueMap = ColumnValueMap()
) {
    /**
     * Some values are strings (tradePrice, tradeTime) and the rest are numbers. No SerialName
     * annotations are declared, so each JSON key comes from the property name as written,
     * including the snake_case and capitalized ones.
     */
    @Serializable
    data class ColumnValueMap(
        val secUniCode: String? = null,
        val secShortName: String? = null,
        val tradePrice: String?=null,
        val tradeTime: String?=null,
        val tradePriceNetChange: Double?=null,
        val tradePricePctChange: Double?=null,
        val tradeVolume: Double?=null,
        val tradeAmount: Double?=null,
        val discountPremiumRate: Double?=null,
        val prevClosePrice: Double?=null,
        val openPrice: Double?=null,
        val highPrice: Double?=null,
        val lowPrice: Double?=null,
        val turnOverRate: Double?=null,
        val amplitude: Double?=null,
        val qualityRelativeRatio: Double?=null,
        val sec_uni_code: String?=null,
        val asset_category: String?=null,
        val business_forms: String?=null,
        val exchange: String?=null,
        val is_listed: Int?=null,
        val established_date: String?=null,
        val provinces: String?=null,
        val Listed_status: String?=null
    )
}
