package com.melretra.qeubee.mobile.market.ui.stock.bean

import kotlinx.serialization.Serializable

// 行业热点
@Serializable
data class HotIndustryBean(

    val industryPrcPctChg: Double? = null,
    val secCode: String? = null,
    val secShortNameCn: String? = null,
    //主属性id
    val subtypeId: String? = null,
    //主属性名称
    val subtypeName: String? = null,
    //交易点涨跌幅
    val tradePrcPctChg: Double? = null,
)
