/*
 * Serializable group of quotation entries under one date string; both fields default to empty.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoBillGroupBean(
    val date: String = "",
    val childData: List<InfoBillNewsQuotationVo> = emptyList()
)
