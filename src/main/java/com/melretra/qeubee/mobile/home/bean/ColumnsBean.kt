/*
 * Serializable column descriptor of three optional strings, each defaulting to null when absent.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class ColumnsBean(
    val sysKey: String? = null,
    val name: String? = null,
    val key: String? = null,
)
