/*
 * Serializable block of string-keyed rows, headers and yieldType; every field defaults to null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MimeVoYieldBlock(
    val list: List<Map<String, String?>>? = null,
    val headers: List<MimeVoHeader>? = null,
    val yieldType: String? = null,
)
