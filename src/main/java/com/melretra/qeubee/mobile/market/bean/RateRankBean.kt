/*
 * Serializable bond record made of seven nullable strings.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any key is missing from the input.
 */
@Serializable
data class RateRankBean(
    val bondCode: String? = null,
    val bondName: String? = null,
    val bondKey: String? = null,
    val listMarket: String? = null,
    val cleanPriceBp: String? = null,
    val rateBp: String? = null,
    val bondTypeJunior: String? = null,
)
