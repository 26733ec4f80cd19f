package com.melretra.qeubee.websocket.consumer.data.resp

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 国债期货实际可以交割数组
 */
@Serializable
data class FutureItem(
    // 实时开盘价或昨收价
    var realTimePrice: String? = null,
    // 最便宜可交割券
    val ctd: String? = null,
    // 买入价
    @JSONField(name = "in")
    @SerializedName("in")
    @SerialName("in")
    var inin: String? = null,
    // 净基差
    var udValue: String? = null,
    // "yes-主合约":"no-非主合约"
    val isMain:String?=null,
    // 债券期货key
    val futuresKey:String?=null,
    //债券期货昨收盘价
    val openPrice:String? = null,
    // 债券台面合约对应期限
    val futuresTerm:String?=null,
    // 基差百分比
    var udbp:String?=null,
    val psp:String?=null,
    // 债券期货合约名称
    val futuresCode:String?=null,
    // 卖出价
    var out:String?=null,
    val dealCount: String? = null,
    val incount: String? = null,
    val keys: String? = null,
    // 持仓量
    val openInterest: String? = null,
    val outcount: String? = null,
    val sourceIds: String? = null,
    // 时间戳
    val ts: String? = null,
    // 成交量
    val vol: String? = null,
)
