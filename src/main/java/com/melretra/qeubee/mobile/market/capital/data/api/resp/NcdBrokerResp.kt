/*
 * Serializable broker key and name; fields missing from the input decode as null.
 */
package com.melretra.qeubee.mobile.market.capital.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdBrokerResp(
    val key: String? = null,
    val name: String? = null
)
