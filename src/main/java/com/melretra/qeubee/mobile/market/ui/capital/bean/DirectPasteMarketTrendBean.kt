/*
 * Serializable payload of a timestamp string, three string lists and TrendDataItem rows; every
 * field defaults to null, so missing keys still decode.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class DirectPasteMarketTrendBean(
    val dtTm: String? = null,
    val discTypeList: List<String>? = null,
    val prcTypeList: List<String>? = null,
    val termList: List<String>? = null,
    val dataList: List<TrendDataItem>? = null,
)
