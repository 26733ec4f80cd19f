/*
 * Serializable bank code and name; fields missing from the input decode as null.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdBankResp(
    val code: String? = null,
    val bankName: String? = null
)
