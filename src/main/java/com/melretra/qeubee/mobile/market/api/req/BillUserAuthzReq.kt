/*
 * Serializable request body carrying only a list of string codes.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BillUserAuthzReq(
    val codes: List<String>,
)
