/*
 * Decodes a list of entries from the serialized key data, plus a hasNext flag defaulting to true.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeBrokerReportModel(
    @SerialName("data")
    val dataList: List<HomeBrokerReportListDataModel> = emptyList(),
    val hasNext: Boolean = true
) {

}
