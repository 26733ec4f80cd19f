/*
 * Describes one curve as an optional label plus points, each point a map from keys to nullable
 * strings.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MimeVoCurveLine(
    val lable: String? = null,
    val points: List<Map<String, String?>>? = null
)
