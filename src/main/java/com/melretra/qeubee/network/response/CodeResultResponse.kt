/*
 * Serializable generic envelope whose payload sits in result, with every field defaulting to null
 * when absent.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class CodeResultResponse<T>(
    val code: Int? = null,
    val message: String? = null,
    val result: T? = null,
    val status: Int? = null,
)
