/*
 * Models a serialized tender-detail response: an optional TenderDetailBean payload plus a success
 * flag and error code and message.
 */
package com.melretra.qeubee.mobile.market.api.resp

import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.TenderDetailBean
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode as null content and success false.
 */
@Serializable
data class TenderDetailResp(
    val content: TenderDetailBean?=null,
    val success: Boolean = false,
    val errorCode: String? = null,
    val errorMsg: String? = null,
)
