/*
 * Serializable request listing the quote ids to revoke in one call, with action defaulting to 0.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BillRevokeDemandReq(
    val action: Int = 0,
    val quoteId: List<String>,
)
