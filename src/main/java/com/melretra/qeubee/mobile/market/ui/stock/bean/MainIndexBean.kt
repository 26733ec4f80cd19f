package com.melretra.qeubee.mobile.market.ui.stock.bean

import kotlinx.serialization.Serializable

// 主要指数
@Serializable
data class MainIndexBean(

    val secCode: String? = null,
    val secShortNameCn: String? = null,
    val indxVal: String? = null,
    val tradePrcNetChg: String? = null,
    val tradePrcPctChg: String? = null,
    val marketDataTm : String ? = null
)
