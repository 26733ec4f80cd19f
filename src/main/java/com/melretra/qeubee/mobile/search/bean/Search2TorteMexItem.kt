/*
 * Holds one decoded search result entry; each field is null when its key is absent.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class Search2TorteMexItem(
    val isinCode: String? = null,
    val spShortName: String? = null,
    val chineseName: String? = null
)
