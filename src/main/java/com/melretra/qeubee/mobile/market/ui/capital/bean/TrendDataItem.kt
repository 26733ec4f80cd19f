package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

/**
 * One price of the direct-paste trend: its date, term, discount type and price.
 */
@Serializable
data class TrendDataItem(
    val date: String? = null,
    val term: String? = null,
    val discTyp: String? = null,
    val prc: Double? = null,
    val prcTyp: String? = null,
)
