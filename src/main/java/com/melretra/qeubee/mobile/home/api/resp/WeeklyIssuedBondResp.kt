package com.melretra.qeubee.mobile.home.api.resp

import com.melretra.qeubee.mobile.home.bean.MessageCenterBondItemBean
import kotlinx.serialization.Serializable

/**
 * Issued bonds grouped by a string key, with the call's success flag and error details.
 */
@Serializable
data class WeeklyIssuedBondResp(
    val content: Map<String, List<MessageCenterBondItemBean>>? = null,
    val success: Boolean = false,
    val errorCode: String? = null,
    val errorMsg: String? = null
)
