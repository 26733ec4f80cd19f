/*
 * Serializable request model giving a begin and an end date, both as strings.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BillLineReq(
    /** 开始日期  */
    val begin: String,

    /** 结束日期  */
    val end: String,
)
