/*
 * Generic serializable wrapper whose single nullable result defaults to null when missing.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class StatusDataResultPayload<T>(
    val result: T? = null
)
