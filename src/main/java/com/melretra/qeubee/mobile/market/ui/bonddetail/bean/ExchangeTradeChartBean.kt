package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

/**
 * 成交明细实体类
 */
@Serializable
data class ExchangeTradeChartBean(

    val uuid: String? = null,              // UUID
    val tradeType: String? = null,         // 交易类型

    val price: String? = null,             // 成交价格
    val ytm: String? = null,               // 到期收益率

    val duration: String? = null,          // 久期
    val changePCT: String? = null,         // 涨跌幅

    val volume: String? = null,            // 成交量
    val priceValue: Double? = null,        // 成交价格数值

    val updateTime: String? = null,        // 更新时间
    val updateDateTime: String? = null,    // 更新日期时间

    val tradePrice: String? = null,        // 成交价格
    val trdType: String? = null,           // 交易类型
    val trdTypeName: String? = null        // 交易描述
)
