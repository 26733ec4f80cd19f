/*
 * Request parameters carrying a single ISIN, serialized under the key isin_code.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.req

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class TorteMexIsinParamsReq(
    @SerialName("isin_code")
    val isin: String,
)
