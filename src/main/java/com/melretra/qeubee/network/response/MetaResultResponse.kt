/*
 * Pairs optional metadata with a typed result; the out modifier makes it covariant in the result
 * type.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class  MetaResultResponse<out T>(
    val meta: MetaResponseInfo? = null,
    val result: T? = null
)
