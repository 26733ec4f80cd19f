/*
 * Serializable response model nesting dated days, then bond types, then per-term details; every
 * property has a default, so absent JSON keys decode to null or an empty list.
 */
package com.melretra.qeubee.mobile.home.api.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class CalendarBondIssueExpireResp(
    val details: List<Day> = emptyList(),
) {
    @Serializable
    data class Day(
        val dataDate: String? = null,
        val bondIssueExpireVo: List<Bond> = emptyList()
    )

    /**
     * Scale totals stay raw JsonPrimitive values, so a JSON number or string is kept as given
     * without numeric conversion.
     */
    @Serializable
    data class Bond(
        val bondTypeEnum: String? = null,
        val detailVos: List<Detail> = emptyList(),
        val issueTotalScale: JsonPrimitive? = null,
        val expireTotalScale: JsonPrimitive? = null
    )

    @Serializable
    data class Detail(
        val term: String? = null,
        val termDay: Int? = null,
        val issueScale: JsonPrimitive? = null,
        val expireScale: JsonPrimitive? = null,
    )
}
