/*
 * Carries an optional video URL, duration and short URL, serializable through both
 * kotlinx.serialization and Java serialization.
 */
package com.melretra.qeubee.mobile.qblive.bean

import kotlinx.serialization.Serializable

@Serializable
data class VodStreamBean(
    val videoUrl: String? = null,
    val duration: String? = null,
    val shortUrl: String? = null,
):java.io.Serializable
