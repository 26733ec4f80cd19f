/*
 * Serializable bank record whose four string fields, rate included, all default to null.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdHotBankResp(
    val code: String? = null,
    val name: String? = null,
    val fullName: String? = null,
    val rate: String? = null,
)
