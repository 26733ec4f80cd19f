/*
 * Serializable envelope with status, message and error strings, nesting its typed result inside a
 * StatusDataResultPayload.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class StatusDataResultResponse<T>(
    val status: String? = null,
    val message: String? = null,
    val error: String? = null,
    val data: StatusDataResultPayload<T>? = null
)
