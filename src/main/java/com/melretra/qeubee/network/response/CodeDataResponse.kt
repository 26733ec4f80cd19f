/*
 * Serializable generic envelope whose payload sits in data, with every field defaulting to null
 * when absent.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class CodeDataResponse<T>(
    val code: Int? = null,
    val message: String? = null,
    val data: T? = null,
    val status: Int? = null,
)
