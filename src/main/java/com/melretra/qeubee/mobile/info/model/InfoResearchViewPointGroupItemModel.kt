/*
 * Serializable view-point group entry; fields missing from the input decode to empty strings or
 * zero.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoResearchViewPointGroupItemModel(
    val id: String = "",
    val sort: Int = 0,
    val appTabName: String = "",
    val pointCode: String = "",
)
