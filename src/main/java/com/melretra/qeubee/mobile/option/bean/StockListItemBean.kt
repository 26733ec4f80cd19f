/*
 * Holds one stock list entry decoded by kotlinx.serialization, every field nullable.
 */
package com.melretra.qeubee.mobile.option.bean

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from the input decode without error.
 */
@Serializable
data class StockListItemBean(
    val secCode: String? = null,
    val secShortNameCn: String? = null,
    val tradePrc: Double? = null,
    val tradePrcNetChg: Double? = null,
    val tradePrcPctChg: Double? = null,
)
