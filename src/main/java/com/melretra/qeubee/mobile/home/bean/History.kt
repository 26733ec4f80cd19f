/*
 * Serializable record that pairs a price string with a Long ts value.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class History (
    val price: String,
    val ts: Long
)
