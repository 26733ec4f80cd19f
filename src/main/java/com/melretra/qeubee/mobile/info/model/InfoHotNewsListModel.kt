/*
 * Serializable wrapper that reads its entry list from the "data" key; hasNext defaults to true
 * when the input omits it.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InfoHotNewsListModel(
    @SerialName("data")
    val dataList: List<InfoHotNewsListDataModel> = listOf(),
    val hasNext: Boolean = true,
)
