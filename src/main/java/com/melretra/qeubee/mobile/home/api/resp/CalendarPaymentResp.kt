/*
 * Serializable model of one date's payment record: an optional date string and an optional nested
 * block of pay, expiring and net amounts.
 */
package com.melretra.qeubee.mobile.home.api.resp

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * Payment amounts reported for a single date.
 */
@Serializable
data class CalendarPaymentResp(
    val dataDate: String? = null,
    val payVo: Payment? = null
) {
    /**
     * Amounts are kept as JsonPrimitive, so a JSON number or string decodes unconverted, and a
     * missing field stays null.
     */
    @Serializable
    data class Payment(
        val payAmount: JsonPrimitive? = null,
        val expireAmount: JsonPrimitive? = null,
        val netPayAmount: JsonPrimitive? = null
    )
}
