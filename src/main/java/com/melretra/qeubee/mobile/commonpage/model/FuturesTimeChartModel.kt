/*
 * Holds one futures time-chart point decoded from JSON, with every value kept as a string.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to empty strings.
 */
@Serializable
data class FuturesTimeChartModel(
    val price: String = "",//当前价格
    val volumes: String = "",//当前分时的成交量
    val ts: String = "", //timestamp
    val averagePrice: String = "", //均价
    val openInterest: String = "" //持仓量
)
