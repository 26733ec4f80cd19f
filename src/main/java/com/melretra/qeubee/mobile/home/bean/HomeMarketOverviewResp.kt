package com.melretra.qeubee.mobile.home.bean

import com.melretra.base.http.resp.TradeRange
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys absent from the JSON still decode; an explicit null still
 * yields null for nullable fields. The "val" key maps to newVal because val is a Kotlin keyword.
 */
@Serializable
data class HomeMarketOverviewResp(
    /**
     * 涨跌
     */
    val chg: Double? = null,
    /**
     * code
     */
    val code: String? = "",

    /**
     * 指数ic
     */
    val indexIc: String? = "",

    /**
     * 指数名
     */
    val indexName: String = "",

    /**
     * 涨跌幅
     */
    val pchg: Double? = null,

    val targetKey: String? = "",
    //sc码
    val targetCode: String? = "",
    //指标名
    val targetName: String? = "",

    val realtimeQuotation: List<RealtimeQuotation>? = emptyList(),

    val preQuotation: List<RealtimeQuotation>? = emptyList(),

    /**
     * 类型
     */
    val type: Int = 0,

    @SerialName("val")
    val newVal: Double? = null,

    val tradeRange: List<TradeRange>? = emptyList(),

    val preTradeRange: List<TradeRange>? = emptyList(),
)
