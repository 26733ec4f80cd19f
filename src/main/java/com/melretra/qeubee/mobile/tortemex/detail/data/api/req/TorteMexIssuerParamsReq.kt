/*
 * Request parameters pairing an ISIN with issuerSkyCode, serialized under the keys isin_code and
 * inst_code_sky.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.req

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class TorteMexIssuerParamsReq(
    @SerialName("isin_code")
    val isin: String,
    @SerialName("inst_code_sky")
    val issuerSkyCode: String,
)
