/*
 * Serializable rate grouping; all fields default to null.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdRateBankResp(
    val rate: String? = null,
    val name: String? = null,
    val banks: List<NcdBankResp?>? = null
)
