/*
 * Serializable record of code, name, image, jumpUrl and a mutable hasAdd flag.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input with keys absent.
 */
@Serializable
data class FuncDetailBean(
    val code: String? = null,
    val name: String? = null,
    val image: String? = null,
    val jumpUrl: String? = null,
    var hasAdd: Boolean = false,
)
