/*
 * Serializable holder of three optional strings, each null when absent.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class PointBean(
    val x: String? = null,
    val y: String? = null,
    val ts: String? = null
)
