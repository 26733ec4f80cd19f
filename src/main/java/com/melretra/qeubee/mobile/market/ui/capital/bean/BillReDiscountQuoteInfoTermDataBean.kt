/*
 * Serializable quote term record; nullable fields default to null, so absent keys still decode.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillReDiscountQuoteInfoTermDataBean(
    val dateTime: String? = null,
    val id: Int? = null,
    val price: Double? = null,
    val term: String? = null
)
