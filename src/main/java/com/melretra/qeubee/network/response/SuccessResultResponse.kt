/*
 * Flat serializable envelope with a typed result beside a success flag, message, code and status,
 * each null when absent.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class SuccessResultResponse<T>(
    val success: Boolean? = null,
    val message: String? = null,
    val code: Int? = null,
    val result: T? = null,
    val status: Int? = null
)
