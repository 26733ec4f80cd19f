package com.melretra.qeubee.mobile.tortemex.detail.data.api.resp

import kotlinx.serialization.Serializable

/**
 * 海外债日历
 */
@Serializable
data class TorteMexCalendarBean(
    val date: String? = null,
    val type: String? = null,
)
