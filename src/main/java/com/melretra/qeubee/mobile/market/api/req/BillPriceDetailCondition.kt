/*
 * Carries three string filter values, serialized by kotlinx.serialization, as the condition part
 * of a bill price detail request.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BillPriceDetailCondition(
    val acpBankType: String,
    val date: String,
    val securityTerm: String,
)
