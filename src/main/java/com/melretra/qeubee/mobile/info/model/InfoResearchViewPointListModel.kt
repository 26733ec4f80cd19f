/*
 * Decodes one page of viewpoint entries from the JSON key "data", and treats a missing hasNext as
 * true.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InfoResearchViewPointListModel(
    @SerialName("data")
    val dataList: List<InfoResearchViewPointListDataModel> = emptyList(),
    val hasNext: Boolean = true
)
