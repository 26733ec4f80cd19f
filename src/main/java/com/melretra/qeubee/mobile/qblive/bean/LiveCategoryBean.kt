/*
 * Serializable live category whose fields default to null, so absent keys still decode.
 */
package com.melretra.qeubee.mobile.qblive.bean

import kotlinx.serialization.Serializable

@Serializable
data class LiveCategoryBean(
    val id: String? = null,
    val name: String? = null
)
