/*
 * Quote record; every field defaults to null, so JSON lacking any key still decodes.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdQuoteInfoResp(
    val fullName: String? = null,
    val rate: String? = null,
    val term: String? = null,
    val maturityDate: String? = null,
    val matrix: List<NcdQuoteInfoItemResp?>? = null
)
