/*
 * Serializable dated list of search news items; decoding throws if "list" is absent, while "date"
 * defaults to empty.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class SearchNewsModel(
    val date: String = "",
    val list: List<SearchNewsModelItemData>
)
