/*
 * Holds one market item's quote as nullable strings: code, price, change percentage, trade-day
 * open, high and low, and per-period closes, dates and net changes from one day to one year. It
 * also carries a mutable list of FEOhlcItemBean entries.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

/**
 * Only ss1DPrcNetChg, currency and tradePrice lack defaults, so every caller must pass them, even
 * if only as null, while the other strings default to empty. As a data class, equals compares
 * every field, including the contents of the ohlc list, and copy shares that same list instance.
 */
data class ImportantItemBean(
    var marketDataTime: String? = "",
    val indexCode: String? = "",
    val price: String? = "",
    val changePctg: String? = "",
    val effectiveDate:String?="",
    val usMarketDataTime:String?="",//美股市场时间
    var ss1DPrcNetChg:String?,
    val currency: String?,
    var tradePrice: String?,
    val ss1WPrcNetChg: String? = "",
    val ss1MPrcNetChg: String? = "",
    val ss3MPrcNetChg: String? = "",
    var ss1DPctgNetChg:String?="",
    val ss1WPctgNetChg: String? = "",
    val ss1MPctgNetChg: String? = "",
    val ss6MPrcNetChg: String? = "",
    val ss1YPrcNetChg: String? = "",
    val ss6MPctgNetChg: String? = "",
    val ss1DClose: String? = "",
    val ss1DDate: String? = "",
    val ss1WClose: String? = "",
    val ss1WDate: String? = "",
    val ss1MClose: String? = "",
    val ss1MDate: String? = "",
    val ss3MClose: String? = "",
    val ss3MDate: String? = "",
    val ss6MClose: String? = "",
    val ss6MDate: String? = "",
    val ss1YClose: String? = "",
    val ss1YDate: String? = "",
    val ss3MPctgNetChg: String? = "",
    val ss1YPctgNetChg: String? = "",
    val tradeTime: String? = "",
    val tradeDate: String? = "",
    val highPx: String? = "",
    val lowPx: String? = "",
    val openPx: String? = "",
    val valueDate: String? = "",
    val changeValue: String? = "",
    var ohlc: MutableList<FEOhlcItemBean>? = mutableListOf(),
)
