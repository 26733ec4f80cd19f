/*
 * Kotlinx-serializable market summary payload; every field defaults to null, so JSON missing any
 * key still decodes.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class PelmevexIndexMarketViewResp(
    val comparePrevAmt: Long? = null,
    val comparePrevRate: Double? = null,
    val fallNum: Long? = null,
    val flatNum: Long? = null,
    val riseAmt: Long? = null,
    val riseNum: Long? = null,
)
