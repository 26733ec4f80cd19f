/*
 * Serializable record of bond fields, all held as strings; each field defaults to null, except
 * type, which defaults to an empty string.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean

import kotlinx.serialization.Serializable

/**
 * Only type and timeHm are var, so they can be reassigned after decoding, while every other field
 * stays fixed.
 */
@Serializable
data class RankItemBean(
    val bondKey: String? = null,
    val bondCode: String? = null,
    val bondName: String? = null,
    val remaintTime: String? = null,
    val dealCount: String? = null,
    val npd: String? = null,
    val bp: String? = null,
    val price: String? = null,
    val time: String? = null,
    val listedMarket: String? = null,
    var type: String = "",
    var timeHm: String?= null,
)
