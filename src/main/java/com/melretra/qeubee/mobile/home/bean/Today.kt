package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

/**
 * 今日报价。
 *
 * @property price [String] 价格。
 * @property ts [Long] 时间戳。
 */
@Serializable
data class Today(
    val price: String, //价格
    val ts: Long //时间戳
)
