/*
 * Converts a quote-info response into a serializable UI bean, copying the term and each matrix
 * entry field by field.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdQuoteInfoResp
import kotlinx.serialization.Serializable

@Serializable
data class NcdAllQuoteInfoBean(
    val term: String? = null,
    val matrix: List<QuoteInfoItem?>? = null
)

/**
 * The response term wins, and fallbackTerm is used only when it is null; a null matrix stays null,
 * and null entries stay null in place, so list positions are kept.
 */
fun NcdQuoteInfoResp.toUiBean(fallbackTerm: String? = null): NcdAllQuoteInfoBean {
    return NcdAllQuoteInfoBean(
        term = term ?: fallbackTerm,
        matrix = matrix?.map { item ->
            item?.let {
                QuoteInfoItem(
                    brokerId = it.brokerId,
                    price = it.price,
                    change = it.change,
                    volume = it.volume,
                    available = it.available,
                    mark = it.mark,
                    receiveTime = it.receiveTime
                )
            }
        }?.toList()
    )
}
