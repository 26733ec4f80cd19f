/*
 * Data holder that kotlinx.serialization can encode and decode, with its content nested as a
 * ContentBean.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding still succeeds when any key is missing from the input.
 */
@Serializable
data class NBHomeMatrixSocketBean(
    val ckey: String? = null,
    val content: ContentBean? = null,
    val isUserDefined: Boolean? = null,
    val k: String? = null,
    val rkey: String? = null,
    val type: String? = null,
    val uniqueKey: String? = null,
    val userIds: List<String>? = null
)
