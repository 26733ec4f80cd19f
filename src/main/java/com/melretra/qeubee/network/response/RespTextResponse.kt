/*
 * Holds a response code, a message and a typed text payload, plus a separate status and message;
 * all default to null for decoding.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class RespTextResponse<T>(
    val respCode:String? = null,
    val respMsg:String? = null,
    val text: T? = null,

    val status:Int? = null,
    val message: String? = null
)
