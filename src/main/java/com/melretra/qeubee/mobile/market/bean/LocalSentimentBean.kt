package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * 本地JSON数据的解析实体类
 */
@Serializable
data class LocalSentimentBean(
    val rise: Int? = null,
    val fall: Int? = null,
    val tkn: Int? = null,
    val trd: Int? = null,
    val gvn: Int? = null
)
