/*
 * Groups item beans under one date; missing fields decode as empty defaults.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoWallStreetGroupBean(
    val date: String = "",
    val childData: List<InfoWallStreetItemBean> = listOf()
)
