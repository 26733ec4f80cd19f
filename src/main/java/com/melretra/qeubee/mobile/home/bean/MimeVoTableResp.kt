/*
 * Serializable response root holding an optional list of yield blocks, null when omitted.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MimeVoTableResp(
    val yieldList: List<MimeVoYieldBlock>? = null,
)
