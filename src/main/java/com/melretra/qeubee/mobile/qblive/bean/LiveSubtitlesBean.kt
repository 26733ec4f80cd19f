/*
 * Describes one live subtitle entry; every field is nullable and defaults to null, so missing keys
 * still decode.
 */
package com.melretra.qeubee.mobile.qblive.bean

import java.io.Serializable

@kotlinx.serialization.Serializable
data class LiveSubtitlesBean(
    val type: String? = null,
    val url: String? = null,
    val fileName: String? = null,
    val fileId: Long? = null,
    val id: Int? = null,
    val isDefault: String? = null
) : Serializable
