/*
 * Serializable response mapping string keys to lists of IdpDepositItem, with an optional date and
 * error message; the map is empty when absent.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class NcdDepositQueryResp(
    val date: String? = null,
    val map: Map<String, List<IdpDepositItem>> = emptyMap(),
    val errorMsg: String? = null
)
