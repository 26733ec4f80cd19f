/*
 * Serializable request body listing selected credit entries, empty by default.
 */
package com.melretra.base.http.req

import kotlinx.serialization.Serializable

@Serializable
data class CreditMatrixSettingSaveReq(
    val creditSelected: List<String> = emptyList()
)
