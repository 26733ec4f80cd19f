/*
 * Holds one fund's fields as nullable strings that default to null, so kotlinx decoding accepts
 * absent keys.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class LendFundBean(
    val fundCode : String? = null, // 基金代码
    val fundName : String? = null, // 基金名称
    val fundType : String? = null, // 基金类型
    val weighted : String? = null,
    val recentRate : String? = null,
    val bp : String? = null,
    val date : String? = null, // 日期
    var lineData : List<LendLineData>? = null
)
