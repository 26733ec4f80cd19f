/*
 * Carries one trade record, with price both as text and as a Double, decoded via
 * kotlinx.serialization.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys still decode.
 */
@Serializable
data class LatestTradeBean(
    val tradeId: String? = null,
    val dealType: String? = null,
    val dealPrice: String? = null,           //成交价
    val changeBP: String? = null,            //变动bp
    val dealPriceValue: Double? = null,      //数值格式的成交价
    val updateTime: String? = null,
    val updateDateTime: String? = null,
)
