/*
 * Holds one optional result string from a serialized response, null when absent.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class RespGenBean(
    val result:String? = null
)
