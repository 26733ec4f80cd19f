/*
 * Serializable pairing of possibly null quotation entries with a CountBean; keys missing from the
 * input decode as null.
 */
package com.melretra.qeubee.mobile.market.bean

import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean
import kotlinx.serialization.Serializable

@Serializable
data class BillDiscountBean(
    val quotationVoList: List<QuotationVoBean?>? = null,
    val count: CountBean? = null
)
