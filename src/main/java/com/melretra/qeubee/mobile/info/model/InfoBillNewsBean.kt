/*
 * Serializable wrapper for a quotation list that is null when the field is absent.
 */
package com.melretra.qeubee.mobile.info.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoBillNewsBean(
    val quotationVoList: List<InfoBillNewsQuotationVo>? = null
)
