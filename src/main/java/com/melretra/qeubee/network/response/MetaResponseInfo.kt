/*
 * Carries request metadata and error details; every field defaults to null, so JSON lacking a key
 * still decodes.
 */
package com.melretra.qeubee.network.response

import kotlinx.serialization.Serializable

@Serializable
data class MetaResponseInfo (
    val errNum:Int? = null,
    val errMsg:String? = null,
    val requestMethod:String? = null,
    val requestURI:String? = null
) {
    companion object
}
