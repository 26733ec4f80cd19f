/*
 * Serializable row for one country and term; yieldRate and changeValue can be reassigned, and any
 * field absent from input decodes to null.
 */
package com.melretra.qeubee.mobile.market.ui.fe.bean

import kotlinx.serialization.Serializable

@Serializable
data class FTBItemBean(
    val countryCode: String? = null,
    val countryName: String? = null,
    val term: String? = null,
    var yieldRate: String? = null,
    var changeValue: String? = null
)
