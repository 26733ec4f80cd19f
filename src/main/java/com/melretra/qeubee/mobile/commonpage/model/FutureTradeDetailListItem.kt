/*
 * Serializable record of one trade row; every field has an empty or zero default, so missing keys
 * still decode.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

@Serializable
data class FutureTradeDetailListItem(
    val price: String = "",
    val xianshou: String = "",
    val zengcang: String = "",
    val type: String = "",
    val time: String = "",
    val id: Int = 0
)
