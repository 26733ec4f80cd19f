/*
 * Holds three optional nested entries decoded with kotlinx.serialization, and each key missing
 * from the input leaves its property null.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExchangeBean(
    @SerialName(value = "sngk")
    val sngk: ExchangeItem? = null,

    @SerialName(value = "sngz")
    val sngz: ExchangeItem? = null,

    @SerialName(value = "sngz30")
    val sngz30: ExchangeItem? = null
)
