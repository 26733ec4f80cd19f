/*
 * Serializable record of fund text fields; missing fields decode to empty strings, except weighted
 * and recentRate, which default to "--" so they read as no value.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

@Serializable
data class LendingFunDataModel(
    val fundCode: String = "",
    val fundName: String = "",
    val fundType: String = "",
    val weighted: String = "--",
    val recentRate: String = "--",
    val bp: String = "",
    val high: String = "",
    val low: String = ""
)
