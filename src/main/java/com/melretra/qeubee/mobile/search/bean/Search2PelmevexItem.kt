/*
 * Holds one search result entry decoded by kotlinx.serialization; every property has a default, so
 * absent keys still decode.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

/**
 * A missing isFocus key decodes to false rather than null.
 */
@Serializable
data class Search2PelmevexItem(
    val code: String? = null,
    val shortName: String? = null,
    val fullName: String? = null,
    val secCode: String? = null,
    val secCodePar: String? = null,
    val secShortNameCn: String? = null,
    val pelmevexCode: String? = null,
    val secUniCode: String? = null,
    val isFocus: Boolean? = false
)
