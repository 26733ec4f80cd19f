/*
 * Holds nineteen string fields as one immutable record that kotlinx.serialization can encode and
 * decode, with no logic of its own.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a key still succeeds and leaves that
 * field empty; values stay as text and are never parsed here.
 */
@Serializable
data class FuturesTargetModel(
    val impliedRate: String = "",
    val udbp: String = "",
    val jiuqi: String = "",
    val xianshou: String = "",
    val zonshou: String = "",
    val chicang: String = "",
    val zengcang: String = "",
    val liangbi: String = "",
    val zhenfu: String = "",
    val zhangting: String = "",
    val dieting: String = "",
    val zuojie: String = "",
    val jinmailv: String = "",
    val jiesuan: String = "",
    val cjccb: String = "",
    val mbdRate1: String = "",
    val vwap: String = "",
    val ctd: String = "",
    val twap: String = "",
)
