/*
 * Serializable holder for an optional status and message, both defaulting to null.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
internal data class UnauthorizedResponse(
    val status: Int? = null,
    val message: String? = null
) {
    companion object
}
