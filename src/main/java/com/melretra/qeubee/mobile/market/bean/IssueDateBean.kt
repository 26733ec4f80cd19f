/*
 * Serializable record pairing a date with IssueDateItem entries; the list and each of its elements
 * may be null.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class IssueDateBean(
    val date: String? = null, val list: List<IssueDateItem?>? = null
)
