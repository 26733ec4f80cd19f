/*
 * One futures search result. Every field defaults to null, so a missing JSON key decodes as null.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class Search2FuturesItem(
    val contractCode: String? = null,
    val shortName: String? = null,
    val bondId: String? = null,
)
