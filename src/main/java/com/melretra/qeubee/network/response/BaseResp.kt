/*
 * Carries a decoded gateway reply and derives its failure reason: success gives none, a denial
 * match on status, code and message gives permission denied, and anything else gives a load
 * failure.
 */
package com.melretra.qeubee.network.response

import failure.LoadFailureReason
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BaseResp<out T>(
    val content: T? = null,
    val message: String = "",
    val success: Boolean = false,
    val status: Int = 200,
    val code: String = "",
    val displayMessage: String = "",
) {
    /**
     * Skipped by serialization, so a decoded reply starts false; only the chaining call below sets
     * it.
     */
    @Transient
    internal var isBusinessFailureContentMappingAuthorized: Boolean = false
        private set

    internal fun authorizeBusinessFailureContentMapping(): BaseResp<T> {
        isBusinessFailureContentMappingAuthorized = true
        return this
    }

    val failureReason: LoadFailureReason?
        get() {
        if (success) return null
        return if (GatewayPermissionDenial.matchesDenial(status, code, message)) {
            LoadFailureReason.PERMISSION_DENIED
        } else {
            LoadFailureReason.LOAD_FAILED
        }
    }

    val isPermissionDenied: Boolean
        get() = failureReason == LoadFailureReason.PERMISSION_DENIED
}
