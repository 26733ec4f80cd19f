/*
 * Groups viewpoint entries under one date string, and decodes absent fields as empty.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoResearchViewPointModel(
    val date: String = "",
    val list: List<InfoResearchViewPointListDataModel> = emptyList(),
)
