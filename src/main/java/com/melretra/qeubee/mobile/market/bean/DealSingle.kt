/*
 * Holds one trade record for kotlinx serialization; every field is nullable and defaults to null,
 * so missing keys still decode.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class DealSingle(
    val tradeTime: String? = null,  //成交时间
    val assessPer: Double? = null,
    val dealNum: Double? = null,
    val contributorId: String? = null,
    val tradePrice: Double? = null,         //成交价
    val valuationCDC: Double? = null,      //中债收益率
    val valuationCSI: Double? = null,
    val cleanPriceCDC: Double? = null,
    val cleanPriceCSI: Double? = null,
    val modifiedDuration: String? = null
)
