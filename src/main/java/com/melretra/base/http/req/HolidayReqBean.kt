/*
 * Serializable holiday request; date is required, range bounds default to empty.
 */
package com.melretra.base.http.req

import kotlinx.serialization.Serializable

@Serializable
data class HolidayReqBean(
    val date: String,
    val startDate: String = "", // 开始日期
    val endDate: String = "" // 结束日期

)
