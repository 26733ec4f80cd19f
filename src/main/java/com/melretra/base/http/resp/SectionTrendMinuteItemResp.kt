/*
 * One minute point of a trend series; any omitted field decodes to its default.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class SectionTrendMinuteItemResp(
    val timeStr:String?="",
    val price:Double?=null,
    val volume:Double?=null,
    val amount:Double?=null,
    val prevClosePrice:Double?=null,
)
