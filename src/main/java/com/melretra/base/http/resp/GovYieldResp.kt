/*
 * Serializable model pairing a term label with its dated value list, both empty when missing.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GovYieldResp(
    val term: String? = "",
    @SerialName("values") val valuesDetailList: List<ValueDetail>? = emptyList()
)
