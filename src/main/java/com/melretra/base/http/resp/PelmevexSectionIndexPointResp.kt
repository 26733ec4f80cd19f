/*
 * Serializable point pairing a time label with an optional price; missing keys take their
 * defaults.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class PelmevexSectionIndexPointResp(
    val timeStr: String = "",
    val price: Double? = null,
)
