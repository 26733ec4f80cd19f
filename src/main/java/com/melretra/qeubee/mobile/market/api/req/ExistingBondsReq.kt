/*
 * Serializable request naming a bond by id and key; issTermType defaults to "0".
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class ExistingBondsReq(
    val bondId: String,
    val bondKey: String,
    val issTermType: String = "0"
)
