/*
 * Groups minute trend points with yCenterValue and tradeRange; a missing trendArr decodes as an
 * empty list.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class SectionTrendMinuteResp(
    val trendArr:List<SectionTrendMinuteItemResp>? = emptyList(),
    val yCenterValue:Double?=null,
    val tradeRange:List<TradeRange>?=null,
)
