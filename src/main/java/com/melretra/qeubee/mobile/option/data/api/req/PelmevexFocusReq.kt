package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

/**
 * The property name pelmevexUniCodeArr is the JSON key, so renaming it changes the request.
 */
@Serializable
data class PelmevexFocusReq(
    val pelmevexUniCodeArr: List<String>
)
