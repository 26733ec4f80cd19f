/*
 * Holds one serializable time-sharing line point; every string field defaults to empty, so absent
 * keys decode.
 */
package com.melretra.qeubee.mobile.commonpage.model

import kotlinx.serialization.Serializable

@Serializable
data class LendingTimeSharingLineData(
    val rate: String = "",
    val vol: String = "",
    val ts: String = ""
)
