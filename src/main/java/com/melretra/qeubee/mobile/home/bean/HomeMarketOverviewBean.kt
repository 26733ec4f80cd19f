package com.melretra.qeubee.mobile.home.bean

import app.chart3.SimpleTimelineChartData
import com.melretra.base.http.resp.TradeRange

/**
 * 行情总览指标
 *
 * */
data class HomeMarketOverviewBean(
    val indexName: String? = "",
    val indexIc: String? = "",//指数ic
    val code: String? = "",
    val targetCode: String? = "",
    val targetName: String? = "",
    val pchg: Double? = 0.0,//	涨跌幅
    val chg: Double? = 0.0,//涨跌
    val type: Int = 0,//指数格式类型
    val newVal: Double? = 0.0,// 最新点位
    val formattedPrice: String = "",//格式化点位
    val formattedPchg: String = "",//格式化字符串
    val formattedChg: String = "",//格式化字符串
    val targetKey: String? = "",//key 查询的唯一标识

    val tradingSeconds: Long = 0,//实时行情总成交秒数
    val totalTradingSeconds: Long = 0,//实时行情总秒数
    val realtimeQuotation: List<Float>? = emptyList(),
    val realtimeQuotationDts: List<String>? = emptyList(),
    val realtimeQuotationLastTime: String? = null,
    val tradeRange: List<TradeRange>? = emptyList(),
    val tradingRatio: Float = 0f,

    //图表实体
    val timelineChartData: SimpleTimelineChartData = SimpleTimelineChartData(),
    val isChartForcesRefresh: Boolean = false,

    )
