/*
 * Holds one section's index snapshot as a kotlinx-serializable value; every property has a
 * default, so a payload that omits a key still decodes, and absent numbers stay null.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class PelmevexSectionIndexResp(
    val sectionId: String = "",
    val sectionName: String = "",
    val pctChange: Double? = null,
    val netChange: Double? = null,
    val tradeAmount: Double? = null,
    val turnOverRate: Double? = null,
    val indexValue: Double? = null,
    val realDtoList: List<PelmevexSectionIndexPointResp>? = emptyList(),
    val leadSecUniCode: String? = "",
    val leadSecShortName: String? = "",
    val leadPctChange: Double? = null
)
