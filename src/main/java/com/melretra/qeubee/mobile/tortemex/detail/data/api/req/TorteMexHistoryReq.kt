/*
 * Serializable POST body that carries only the history interval type.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api.req

import kotlinx.serialization.Serializable

@Serializable
internal data class TorteMexHistoryReq(
    val intervalType: String,
)
