/*
 * Serializable stock search hit whose three fields default to null when absent.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class Search2StockItem(
    val secCode: String? = null,
    val secCodePar: String? = null,
    val secShortNameCn: String? = null,
)
