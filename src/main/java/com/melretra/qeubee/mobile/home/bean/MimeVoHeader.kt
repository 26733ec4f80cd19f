/*
 * Serializable header and key string pair; either field is null when absent.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MimeVoHeader(
    val header: String? = null,
    val key: String? = null,
)
