/*
 * Serializable request model carrying only a reference date, kept as a string.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BillCloseLineReq(
    /** 参考日期  */
    val referenceDate: String,

)
