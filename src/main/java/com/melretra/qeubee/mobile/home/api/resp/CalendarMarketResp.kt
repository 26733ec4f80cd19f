/*
 * Decodes a market calendar response with kotlinx.serialization into days, each holding operation
 * details. Every field has a default, so missing keys decode to null or an empty list.
 */
package com.melretra.qeubee.mobile.home.api.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/** 市场日历数据，按 dataDate 分天，每天含若干 detail */
@Serializable
data class CalendarMarketResp(
    val marketDataVos: List<Day> = emptyList(),
) {
    /**
     * Amounts stay as JsonPrimitive, so a JSON number or a quoted string both decode without
     * conversion.
     */
    @Serializable
    data class Day(
        val dataDate: String? = null,
        val marketDetailVos: List<Detail> = emptyList(),
        val netReleaseScale: JsonPrimitive? = null,
    )

    /**
     * One operation per entry, with release, expiry and rate kept as raw primitives for the caller
     * to parse.
     */
    @Serializable
    data class Detail(
        /** 操作类型 */
        val marketOperatorTypeEnum: String? = null,
        /** 期限 */
        val termEnum: String? = null,
        val releaseScale: JsonPrimitive? = null,
        val expireScale: JsonPrimitive? = null,
        val rate: JsonPrimitive? = null,
    )
}
