package com.melretra.qeubee.mobile.market.ui.stock.bean

import kotlinx.serialization.Serializable

// 板块个股行情
@Serializable
data class StockBySectorBean(
    val secCode: String? = null,
    val secShortNameCn: String? = null,
    //是否已关注
    val isAttention: Boolean? = null,
    //主属性id
    val subtypeId: String? = null,
    //主属性名称
    val subtypeName: String? = null,
    val tradePrc: Double? = null,
    val tradePrcPctChg: Double? = null,
    val tradePrcNetChg: Double? = null,
    //2分钟、5分钟涨跌幅
    val prcPctChg2Min: Double? = null,
    val prcPctChg5Min: Double? = null,
    //振幅
    val amplitude: Double? = null,
    //换手率
    val turnoverRt: Double? = null,
    //量比
    val qtyRelativeRatio: Double? = null,
    //成交额、成交量
    val acumAmt: Double? = null,
    val acumTurnover: Double? = null,
    //委比
    val theCmte: Double? = null,
    val peTtm: Double? = null,
    val pbMrq: Double? = null,
    //流通市值、总市值
    val circMktVal: Double? = null,
    val totMv: Double? = null,
)
