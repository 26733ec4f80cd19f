/*
 * Groups search news item data under a category code, reading dataList from the JSON key "data";
 * any absent field decodes to its default.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchNewsModelItem(
    val categoryCode: String = "",
    @SerialName("data")
    val dataList: List<SearchNewsModelItemData> = emptyList(),
    val showNum: Int = 0
)
