/*
 * Serializable ask and bid integers, each null when missing from the input.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class CountBean(
    val ask: Int? = null,
    val bid: Int? = null
)
