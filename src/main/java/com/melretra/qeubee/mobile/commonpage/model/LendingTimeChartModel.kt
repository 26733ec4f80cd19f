package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * @Description: 分时图
 */

@Serializable
data class LendingTimeChartModel(
    val price: String = "",
    val volumes: String = "",
    val ts: String = "",
    val averagePrice: String = ""
)
