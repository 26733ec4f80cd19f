/*
 * Holds one futures quote snapshot decoded by kotlinx.serialization, with every value kept as a
 * string.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys "in" and "out" fill panKouIn and panKouOut, and empty-string defaults let missing keys
 * decode.
 */
@Serializable
data class FuturesPanKouModel(
    @SerialName("in")
    val panKouIn: String = "",  // 内盘
    val incount: String = "",
    @SerialName("out")
    val panKouOut: String = "", // 外盘
    val outcount: String = "",
    val highPrice: String = "", // 最高价
    val lowPrice: String = "", // 最低价
    val lastPrice: String = "" // 最新价
)
