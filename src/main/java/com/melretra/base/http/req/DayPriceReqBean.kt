/*
 * Serializable date-range price request; the term list stays null unless supplied.
 */
package com.melretra.base.http.req

import kotlinx.serialization.Serializable

@Serializable
data class DayPriceReqBean(
    val startDate: String = "", // 开始日期
    val endDate: String = "", // 结束日期
    val securityTerm: List<String>? = null, // 期限
)
