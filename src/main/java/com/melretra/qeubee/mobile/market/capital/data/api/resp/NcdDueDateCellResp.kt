/*
 * Serializable cell pairing a date string with two nullable integer gaps, all defaulting to null.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdDueDateCellResp(
    val date: String? = null,
    val gap: Int? = null,
    val exchangeGap: Int? = null,
)
