/*
 * Serializable wrapper pairing optional meta info with a typed data payload, and every field
 * defaults to null.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class MetaDataResponse<T>(
    val meta: MetaResponseInfo?=null,
    val data: T?=null,
    val status: Int?=null,
    val message: String?=null
)
