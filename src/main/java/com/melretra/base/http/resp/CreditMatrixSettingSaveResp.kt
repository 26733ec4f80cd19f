/*
 * Decodes a nullable list of selected credit strings, which becomes an empty list when the field
 * is absent.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class CreditMatrixSettingSaveResp(
    val creditSelected: List<String>? = emptyList(),
)
