/*
 * Reads a JSON object keyed "0", "1" and "2" into three optional lists, since those keys cannot be
 * Kotlin property names; a missing key yields null, and list entries may be null.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreditRankBean(
    @SerialName("0")
    val zero:List<RankItemBean?>? = null,
    @SerialName("1")
    val one:List<RankItemBean?>? = null,
    @SerialName("2")
    val two:List<RankItemBean?>? = null,
)
