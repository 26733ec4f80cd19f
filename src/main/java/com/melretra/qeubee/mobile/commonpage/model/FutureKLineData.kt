package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * 期货K线数据
 */

@Serializable
data class FutureKLineData(
    // 最高价
    val high:String="",
    // 最低价
    val low:String="",
    //开盘价
    val openPrice:String="",
    // 收盘价
    val closePrice:String="",
    // 成交量
    val volumes:String="",
    // 持仓量
    val openInterest:String="",
    // 时间戳
    val ts:String=""
)
