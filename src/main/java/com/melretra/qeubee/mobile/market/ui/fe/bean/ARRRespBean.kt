/*
 * Serializable response whose result list, and each entry in it, may be null; a missing result
 * decodes to null.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import kotlinx.serialization.Serializable

@Serializable
data class ARRRespBean(
    val result: List<ARRBean?>? = null
)
