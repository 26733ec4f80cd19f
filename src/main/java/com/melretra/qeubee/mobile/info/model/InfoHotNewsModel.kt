/*
 * Serializable payload pairing a date with news items; list has no default, so decoding fails when
 * it is missing.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoHotNewsModel(
    val date: String = "",
    val list:List<InfoHotNewsListDataModel>
)
