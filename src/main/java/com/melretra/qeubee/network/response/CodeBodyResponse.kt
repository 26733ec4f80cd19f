/*
 * Serializable reply whose numeric code, message and body are all nullable and default to null.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class CodeBodyResponse<T>(
    val code: Int? = null,
    val message: String? = null,
    val body: T? = null,
)
