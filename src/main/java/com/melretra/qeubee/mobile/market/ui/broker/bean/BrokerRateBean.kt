/*
 * Holds one bond's broker quote row: bid and offer prices and volumes, last trade price and time,
 * yield change, valuation, liquidity and rating fields, plus issuer and update time.
 */
package com.melretra.qeubee.mobile.market.ui.broker.bean

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so kotlinx.serialization fills any absent key with
 * null. The JSON key "val" is mapped to value for both kotlinx.serialization and Gson because val
 * is a Kotlin keyword.
 */
@Serializable
data class BrokerRateBean(
    val secId: String? = null,   // 债券标识符
    val listedMarket: String? = null,   // 上市市场
    val ssSecCode: String? = null,    // 证券代码
    val secShrtNm: String? = null,       // 债券简称
    val bidPx: Double? = null,        // 买价
    val bidVol: Double? = null,      // 买量
    val ofrPx: Double? = null,       // 卖价
    val askVol: Double? = null,         // 卖量
    val tradePx: Double? = null,     // 成交价
    val tradeTime: String? = null,    // 成交时间
    val dealNbr: Int? = null,    // 成交笔数
    val yldNetChg: Double? = null,  // 收益率涨跌
    val yldNetChgPct: Double? = null,  // 收益率涨跌幅
    @SerialName("val")
    @SerializedName("val")
    val value: String? = null,  // 估值
    val indvBondLiqScr: Double? = null,  // 债券流动性评分
    val liqRating: String? = null,  // 流动性评级
    val residualMaturity: String? = null,  // 剩余期限
    val bondRating: String? = null,  // 债券评级
    val updateTime: String? = null,  // 更新时间
    val issuerName: String? = null,  // 发行人名称
    val mdCdcVal: String? = null,
    val bidOffset: Double? = null,
    val ofrOffset: Double? = null,
)
