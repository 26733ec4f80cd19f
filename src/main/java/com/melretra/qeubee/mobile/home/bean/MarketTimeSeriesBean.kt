package com.melretra.qeubee.mobile.home.bean

import app.chart3.ChartDataPoint
import com.melretra.base.http.resp.TradeRange
import com.melretra.qeubee.common.model.BpStatus

/**
 * Every property has a default, so it can be built with no arguments; nullable strings and lists
 * default to empty, but preVal and realtimeQuotationLastTime default to null.
 */
data class MarketTimeSeriesBean(
    val indexName: String? = "",
    val indexIc: String? = "",
    val code: String? = "",
    val formattedPchg: String = "",
    val bp: BpStatus = BpStatus.INVALID,
    val type: Int = 0,
    val formattedPrice: String = "",
    val preVal: Double? = null,
    val totalTradingSeconds: Long = 0,
    val tradingSeconds: Long = 0,
    val tradingRatio: Float = 0f,
    val preBlankRatio: Float = 0f,
    val preTradeDate: String? = "",
    val tradeDate: String? = "",
    val isGreenUpRedDown: Boolean = false,
    val preQuotationSize: Int = 0,
    val preQuotation: List<ChartDataPoint>? = emptyList(),
    val realtimeQuotation: List<ChartDataPoint>? = emptyList(),
    val realtimeQuotationLastTime: String? = null,
    val tradeRange: List<TradeRange>? = emptyList()
)
