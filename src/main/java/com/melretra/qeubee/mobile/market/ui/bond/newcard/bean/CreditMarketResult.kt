/*
 * Holds two nullable median-trade strings decoded by kotlinx.serialization from a credit market
 * result.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so missing keys still decode.
 */
@Serializable
data class CreditMarketResult(
    //城投平台中位数成交
    val g50IssuersTradeMedian: String? = null,
    //银行二永债中位数成交
    val cb20IssuersTradeMedian: String? = null,
)
