/*
 * Holds an id, publish time, title and read flag, each defaulting when absent during decoding.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class HomeBrokerReportListDataModel(
    val id: String = "",
    val publishTime: String = "",
    val title: String = "",
    val isRead: Boolean = false
) {
}
